// Stand-in for the KMS SDK's portal configuration, read from the stand-in data's "config".
package com.evvania.kaltura.kmssdk.Models;

import org.json.JSONObject;

public class KMSConfig {
  private final boolean mDontShowLoginInMyPage;
  private final boolean mWatchLaterEnabled;

  public KMSConfig(JSONObject json) {
    mDontShowLoginInMyPage = json.optBoolean("dontShowLoginInMyPage");
    mWatchLaterEnabled = json.optBoolean("watchLaterEnabled");
  }

  public boolean getDontShowLoginInMyPage() { return mDontShowLoginInMyPage; }
  public boolean isWatchLaterEnabled() { return mWatchLaterEnabled; }
}
