// Stand-in for the KMS SDK's entries controller: answers from the in-memory server (KMS).
package com.evvania.kaltura.kmssdk.Controllers;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSFilter;
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList;

public class KMSEntriesController {
  private final KMS mKms;

  public KMSEntriesController(KMS kms) { mKms = kms; }

  public interface OnGetEntriesListener {
    void onGetEntriesCompleted(KMSEntriesList list);
    void onGetEntriesFailed();
  }

  // listName: "myMedia", "history", "watchLater" or "continueWatching" (the data file's "lists").
  public void getUserEntries(String listName, KMSFilter filter, OnGetEntriesListener listener) {
    KMSEntriesList entries = mKms.getEntryPage("lists", listName, filter, true);
    KMS.post(() -> {
      if (entries == null) listener.onGetEntriesFailed();
      else listener.onGetEntriesCompleted(entries);
    });
  }
}
