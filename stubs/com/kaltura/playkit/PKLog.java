// Stand-in for the player library's logger (com.kaltura.playkit): hands messages to android.util.Log.
package com.kaltura.playkit;

import android.util.Log;

public class PKLog {
  private final String mTag;

  private PKLog(String tag) { mTag = tag; }
  public static PKLog get(String tag) { return new PKLog(tag); }
  public void d(String msg) { Log.d(mTag, msg); }
}
