// Stand-in for the KMS SDK and its media server: serves the content of a JSON data file from memory.
package com.evvania.kaltura.kmssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evvania.kaltura.kmssdk.Controllers.KMSChannelsController;
import com.evvania.kaltura.kmssdk.Controllers.KMSEntriesController;
import com.evvania.kaltura.kmssdk.Controllers.KMSPlaylistsController;
import com.evvania.kaltura.kmssdk.Controllers.KMSUserAccessController;
import com.evvania.kaltura.kmssdk.Models.KMSConfig;
import com.evvania.kaltura.kmssdk.Models.KMSEntry;
import com.evvania.kaltura.kmssdk.Models.KMSFilter;
import com.evvania.kaltura.kmssdk.Models.KMSPlaylist;
import com.evvania.kaltura.kmssdk.Models.KMSUserAccess;
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;

public class KMS {
  private static KMS sInstance;
  private final Context mApp;
  private final JSONObject mData;
  private final HashMap<String, KMSEntry> mEntries = new HashMap<>();
  private final ArrayList<KMSPlaylist> mPlaylists = new ArrayList<>();
  private final KMSConfig mConfig;
  private KMSUserAccess mUserAccess = new KMSUserAccess(null, null);
  private final KMSChannelsController mChannels = new KMSChannelsController(this);
  private final KMSPlaylistsController mPlaylistsController = new KMSPlaylistsController(this);
  private final KMSUserAccessController mUserAccessController = new KMSUserAccessController(this);
  private final KMSEntriesController mEntriesController = new KMSEntriesController(this);

  // One server per Application object: a new Application (a new test) reloads the data file.
  public static synchronized KMS getInstance(Context context) {
    Context app = context.getApplicationContext();
    if (sInstance == null || sInstance.mApp != app) {
      sInstance = new KMS(app);
    }
    return sInstance;
  }

  private KMS(Context app) {
    mApp = app;
    try {
      mData = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("kms.data", "stubs/kms-data.json"))), StandardCharsets.UTF_8));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    JSONArray entries = mData.optJSONArray("entries");
    for (int i = 0; entries != null && i < entries.length(); i++) {
      KMSEntry entry = new KMSEntry(entries.optJSONObject(i));
      mEntries.put(entry.getId(), entry);
    }
    JSONArray playlists = mData.optJSONArray("playlists");
    for (int i = 0; playlists != null && i < playlists.length(); i++) {
      ArrayList<KMSEntry> list = resolve(playlists.optJSONObject(i).optJSONArray("entries"));
      mPlaylists.add(new KMSPlaylist(playlists.optJSONObject(i), new KMSEntriesList(list, list.size())));
    }
    JSONObject config = mData.optJSONObject("config");
    mConfig = new KMSConfig(config == null ? new JSONObject() : config);
  }

  private ArrayList<KMSEntry> resolve(JSONArray ids) {
    ArrayList<KMSEntry> list = new ArrayList<>();
    for (int i = 0; ids != null && i < ids.length(); i++) {
      list.add(mEntries.get(ids.optString(i)));
    }
    return list;
  }

  // For the stand-in controllers: the filter's page of the ids at data[group][key] with the full total;
  // null (a failure) when absent or when a login is needed and nobody is logged in.
  public KMSEntriesList getEntryPage(String group, String key, KMSFilter filter, boolean needsLogin) {
    JSONObject lists = mData.optJSONObject(group);
    if (lists == null || !lists.has(key) || needsLogin && !mUserAccess.isUserLoggedIn()) {
      return null;
    }
    ArrayList<KMSEntry> all = resolve(lists.optJSONArray(key));
    return new KMSEntriesList(filter.slice(all), all.size());
  }

  // The logged-in user's playlists; null (a failure) when nobody is logged in or the data has none.
  public ArrayList<KMSPlaylist> getUserPlaylists() { return mUserAccess.isUserLoggedIn() && mData.has("playlists") ? mPlaylists : null; }

  // The data file's user, signed in; null when the file has none.
  public KMSUserAccess getDataUser() {
    JSONObject user = mData.optJSONObject("user");
    return user == null ? null : new KMSUserAccess(user.optString("id"), user.optString("displayName"));
  }

  // Answers arrive later on the main thread, as a network reply would.
  public static void post(Runnable answer) { new Handler(Looper.getMainLooper()).post(answer); }

  public KMSChannelsController getChannelsController() { return mChannels; }
  public KMSPlaylistsController getPlaylistsController() { return mPlaylistsController; }
  public KMSUserAccessController getUserAccessController() { return mUserAccessController; }
  public KMSEntriesController getEntriesController() { return mEntriesController; }
  public KMSUserAccess getUserAccess() { return mUserAccess; }
  public void setUserAccess(KMSUserAccess access) { mUserAccess = access; }
  public KMSConfig getConfig() { return mConfig; }
}
