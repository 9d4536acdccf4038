/*
 * Single fetcher for the continueWatching list, sharing EntriesDataFetcher's first-page cache;
 * fetchData passes the page through, null or 1 meaning the first, and routes success or failure to
 * the listener.
 */
package com.evvania.nordunet.kmsapplication.services

import android.content.Context
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList

object ContinueWatchingDataFetcher : EntriesDataFetcher("continueWatching") {

    interface ContinueWatchingNotifyDataInterface {
        fun continueWatchingDataLoadCompleted(entriesList: KMSEntriesList?)
        fun continueWatchingDataLoadFailed()
    }

    @JvmStatic
    fun getInstance() = this

    fun fetchData(context: Context, page: Int?, listener: ContinueWatchingNotifyDataInterface) =
        fetch(context, page, listener::continueWatchingDataLoadCompleted, listener::continueWatchingDataLoadFailed)
}
