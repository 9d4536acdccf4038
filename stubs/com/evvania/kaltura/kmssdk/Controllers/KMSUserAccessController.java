// Stand-in for the KMS SDK's login: signs in the data file's user without any sign-in screen.
package com.evvania.kaltura.kmssdk.Controllers;

import android.app.Activity;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSUserAccess;

public class KMSUserAccessController {
  private final KMS mKms;

  public KMSUserAccessController(KMS kms) { mKms = kms; }

  public interface OnUserLoginListener {
    void onUserLoginCompleted(KMSUserAccess access);
    void onUserLoginCanceled();
    void onUserLoginFailed();
  }

  // Does not store the access: the caller hands it to KMS.setUserAccess.
  public void login(Activity activity, OnUserLoginListener listener) {
    KMSUserAccess access = mKms.getDataUser();
    KMS.post(() -> {
      if (access == null) listener.onUserLoginFailed();
      else listener.onUserLoginCompleted(access);
    });
  }
}
