/*
 * On creation each screen takes a snapshot of KMSApplication's last update time. setLastUpdateTime
 * moves both the snapshot and the shared value together, so a later difference between them means
 * the shared value was set elsewhere since. hasConnection and showNoConnectionSnackbar give
 * screens a network check and its failure message.
 */
package com.evvania.nordunet.kmsapplication.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.evvania.nordunet.kmsapplication.KMSApplication;
import com.evvania.nordunet.kmsapplication.R;
import com.evvania.nordunet.kmsapplication.utils.PreviewHelper;

/**
 * Base of every screen: connection check, the preview helper, and the update time that tells a
 * screen whether a child changed data while it was away.
 */
public class KMSActivity extends AppCompatActivity {

  protected PreviewHelper mPreviewHelper = new PreviewHelper();
  private long mLastUpdateTime;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mLastUpdateTime = KMSApplication.get().getLastUpdateTime();
  }

  public boolean hasConnection() {
    // getActiveNetworkInfo returns null when no network is active, which counts as no connection.
    NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  public void showNoConnectionSnackbar() {
    Snackbar.make(findViewById(android.R.id.content), R.string.no_connection, Snackbar.LENGTH_LONG).show();
  }

  public void setLastUpdateTime(long time) {
    mLastUpdateTime = time;
    KMSApplication.get().setLastUpdateTime(time);
  }

  public long getLastUpdateTime() {
    return mLastUpdateTime;
  }
}
