/*
 * Single fetcher for the watchLater list; fetchData passes the page through and sends the result
 * or the failure to the listener's methods.
 */
package com.evvania.nordunet.kmsapplication.services

import android.content.Context
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList

object WatchLaterDataFetcher : EntriesDataFetcher("watchLater") {

    interface WatchLaterNotifyDataInterface {
        fun watchLaterDataLoadCompleted(entriesList: KMSEntriesList?)
        fun watchLaterDataLoadFailed()
    }

    @JvmStatic
    fun getInstance() = this

    fun fetchData(context: Context, page: Int?, listener: WatchLaterNotifyDataInterface) =
        fetch(context, page, listener::watchLaterDataLoadCompleted, listener::watchLaterDataLoadFailed)
}
