/*
 * Single fetcher for the myMedia list; fetchData takes no page, so it always requests the first
 * page and reuses a cached one.
 */
package com.evvania.nordunet.kmsapplication.services

import android.content.Context
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList

object MyMediaDataFetcher : EntriesDataFetcher("myMedia") {

    interface MyMediaNotifyDataInterface {
        fun dataLoadCompleted(entriesList: KMSEntriesList?)
        fun dataLoadFailed()
    }

    @JvmStatic
    fun getInstance() = this

    fun fetchData(context: Context, listener: MyMediaNotifyDataInterface) =
        fetch(context, null, listener::dataLoadCompleted, listener::dataLoadFailed)
}
