// Stand-in for the KMS SDK's playlists list response.
package com.evvania.kaltura.kmssdk.Models.ListResponse;

import com.evvania.kaltura.kmssdk.Models.KMSPlaylist;

import java.util.ArrayList;

public class KMSPlaylistList {
  private final ArrayList<KMSPlaylist> mObjects;

  public KMSPlaylistList(ArrayList<KMSPlaylist> objects) { mObjects = objects; }
  public ArrayList<KMSPlaylist> getObjects() { return mObjects; }
}
