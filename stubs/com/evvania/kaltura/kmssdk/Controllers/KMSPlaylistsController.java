// Stand-in for the KMS SDK's playlists controller: answers from the in-memory server (KMS).
package com.evvania.kaltura.kmssdk.Controllers;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSFilter;
import com.evvania.kaltura.kmssdk.Models.KMSPlaylist;
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSPlaylistList;

import java.util.ArrayList;

public class KMSPlaylistsController {
  private final KMS mKms;

  public KMSPlaylistsController(KMS kms) { mKms = kms; }

  public interface OnGetMyPlaylistsListener {
    void onGetMyPlaylistsCompleted(KMSPlaylistList list, int totalCount);
    void onGetMyPlaylistsFailed();
  }

  public void getMyPlaylists(KMSFilter filter, OnGetMyPlaylistsListener listener) {
    ArrayList<KMSPlaylist> all = mKms.getUserPlaylists();
    KMSPlaylistList page = all == null ? null : new KMSPlaylistList(filter.slice(all));
    KMS.post(() -> {
      if (page == null) listener.onGetMyPlaylistsFailed();
      else listener.onGetMyPlaylistsCompleted(page, all.size());
    });
  }
}
