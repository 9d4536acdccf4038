// Stand-in for the KMS SDK's playlist model, read from a JSON object of the stand-in's data.
package com.evvania.kaltura.kmssdk.Models;

import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class KMSPlaylist {
  private final String mPlaylistId;
  private final String mName;
  private final String mDescription;
  private final long mCreatedAt;
  private final long mLastUpdated;
  private final String mUserDisplayName;
  private final ArrayList<String> mTags = new ArrayList<>();
  private final String mEntriesCsvList;
  private final String mThumbnailUrl;
  private final KMSEntriesList mEntries;

  // Keys: id, name, description, createdAt, lastUpdated (epoch seconds), userDisplayName, tags (array),
  // thumbnailUrl, entries (array of entry ids), entriesCsvList (default: those ids joined by ",").
  public KMSPlaylist(JSONObject json, KMSEntriesList entries) {
    mPlaylistId = json.optString("id");
    mName = json.optString("name");
    mDescription = json.optString("description");
    mCreatedAt = json.optLong("createdAt");
    mLastUpdated = json.optLong("lastUpdated");
    mUserDisplayName = json.optString("userDisplayName");
    mThumbnailUrl = json.optString("thumbnailUrl", null);
    JSONArray tags = json.optJSONArray("tags");
    for (int i = 0; tags != null && i < tags.length(); i++) {
      mTags.add(tags.optString(i));
    }
    ArrayList<String> ids = new ArrayList<>();
    JSONArray entryIds = json.optJSONArray("entries");
    for (int i = 0; entryIds != null && i < entryIds.length(); i++) {
      ids.add(entryIds.optString(i));
    }
    mEntriesCsvList = json.optString("entriesCsvList", String.join(",", ids));
    mEntries = entries;
  }

  public KMSPlaylist(JSONObject json) { this(json, new KMSEntriesList()); }
  public String getPlaylistId() { return mPlaylistId; }
  public String getName() { return mName; }
  public String getDescription() { return mDescription; }
  public long getCreatedAt() { return mCreatedAt; }
  public long getLastUpdated() { return mLastUpdated; }
  public String getUserDisplayName() { return mUserDisplayName; }
  public ArrayList<String> getTags() { return mTags; }
  public String getEntriesCsvList() { return mEntriesCsvList; }
  public String getThumbnailUrl() { return mThumbnailUrl; }
  public KMSEntriesList getEntries() { return mEntries; }
}
