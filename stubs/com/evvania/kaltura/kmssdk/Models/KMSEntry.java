// Stand-in for the KMS SDK's media entry model, read from a JSON object of the stand-in's data.
package com.evvania.kaltura.kmssdk.Models;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class KMSEntry {
  private final String mId;
  private final String mName;
  private final String mThumbnailUrl;
  private final long mDuration;
  private final String mEntryType;
  private HashMap<String, String> mLiveStatus;

  // Keys: id, name, thumbnailUrl, duration (seconds), entryType (default "video"),
  // liveStatus (optional object, e.g. startTime/endTime in epoch seconds).
  public KMSEntry(JSONObject json) {
    mId = json.optString("id");
    mName = json.optString("name");
    mThumbnailUrl = json.optString("thumbnailUrl", null);
    mDuration = json.optLong("duration");
    mEntryType = json.optString("entryType", "video");
    JSONObject live = json.optJSONObject("liveStatus");
    if (live != null) {
      mLiveStatus = new HashMap<>();
      for (Iterator<String> keys = live.keys(); keys.hasNext(); ) {
        String key = keys.next();
        mLiveStatus.put(key, live.optString(key));
      }
    }
  }

  public String getId() { return mId; }
  public String getName() { return mName; }
  public String getThumbnailUrl() { return mThumbnailUrl; }
  public long getDuration() { return mDuration; }
  public String getEntryType() { return mEntryType; }
  public HashMap<String, String> getLiveStatus() { return mLiveStatus; }
}
