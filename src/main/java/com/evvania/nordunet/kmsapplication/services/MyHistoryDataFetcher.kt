/*
 * Single fetcher for the history list; fetchData passes the page through, and a first page is
 * answered from the cache when it holds one.
 */
package com.evvania.nordunet.kmsapplication.services

import android.content.Context
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList

object MyHistoryDataFetcher : EntriesDataFetcher("history") {

    interface MyHistoryNotifyDataInterface {
        fun historyDataLoadCompleted(entriesList: KMSEntriesList?)
        fun historyDataLoadFailed()
    }

    @JvmStatic
    fun getInstance() = this

    fun fetchData(context: Context, page: Int?, listener: MyHistoryNotifyDataInterface) =
        fetch(context, page, listener::historyDataLoadCompleted, listener::historyDataLoadFailed)
}
