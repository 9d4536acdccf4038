// Stand-in for the KMS SDK's channel model: one page of the channel's entries.
package com.evvania.kaltura.kmssdk.Models;

import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList;

public class KMSChannel {
  private final KMSEntriesList mEntries;

  public KMSChannel(KMSEntriesList entries) { mEntries = entries; }
  public KMSEntriesList getEntries() { return mEntries; }
}
