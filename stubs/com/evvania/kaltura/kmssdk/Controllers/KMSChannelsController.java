// Stand-in for the KMS SDK's channels controller: answers from the in-memory server (KMS).
package com.evvania.kaltura.kmssdk.Controllers;

import com.evvania.kaltura.kmssdk.KMS;
import com.evvania.kaltura.kmssdk.Models.KMSChannel;
import com.evvania.kaltura.kmssdk.Models.KMSFilter;
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList;

public class KMSChannelsController {
  private final KMS mKms;

  public KMSChannelsController(KMS kms) { mKms = kms; }

  public interface OnGetChannelsListener {
    void onGetChannelCompleted(KMSChannel channel);
    void onGetChannelFailed();
  }

  public void getChannel(String channelId, KMSFilter filter, OnGetChannelsListener listener) {
    KMSEntriesList entries = mKms.getEntryPage("channels", channelId, filter, false);
    KMS.post(() -> {
      if (entries == null) listener.onGetChannelFailed();
      else listener.onGetChannelCompleted(new KMSChannel(entries));
    });
  }
}
