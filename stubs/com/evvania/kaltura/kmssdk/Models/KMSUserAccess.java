// Stand-in for the KMS SDK's user access: logged in when it has a user id.
package com.evvania.kaltura.kmssdk.Models;

public class KMSUserAccess {
  private final String mUserId;
  private final String mUserDisplayName;

  // A null userId gives the logged-out access.
  public KMSUserAccess(String userId, String userDisplayName) {
    mUserId = userId;
    mUserDisplayName = userDisplayName;
  }

  public boolean isUserLoggedIn() { return mUserId != null; }
  public String getUserDisplayName() { return mUserDisplayName; }
  public String getUserId() { return mUserId; }
}
