package com.evvania.nordunet.kmsapplication.services

import android.content.Context
import com.evvania.kaltura.kmssdk.Controllers.KMSEntriesController
import com.evvania.kaltura.kmssdk.KMS
import com.evvania.kaltura.kmssdk.Models.KMSFilter
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList

/** Fetches one of the user's entry lists; the first page is kept until clearCache(). */
abstract class EntriesDataFetcher(private val listName: String) {

    private var cache: KMSEntriesList? = null
    private var cacheKms: KMS? = null // a cache belongs to the KMS (one per application) that answered it

    fun clearCache() {
        cache = null
    }

    /** Fetches the first page only to fill the cache. */
    fun prefetch(context: Context) = fetch(context, null, {}, {})

    protected fun fetch(context: Context, page: Int?, completed: (KMSEntriesList?) -> Unit, failed: () -> Unit) {
        val kms = KMS.getInstance(context)
        val firstPage = page == null || page == 1
        val cached = cache
        if (firstPage && cached != null && cacheKms === kms) return completed(cached)
        val filter = KMSFilter()
        if (page != null) filter.setPage(page)
        kms.getEntriesController().getUserEntries(listName, filter, object : KMSEntriesController.OnGetEntriesListener {
            override fun onGetEntriesCompleted(list: KMSEntriesList) {
                if (firstPage) {
                    cache = list
                    cacheKms = kms
                }
                completed(list)
            }

            override fun onGetEntriesFailed() = failed()
        })
    }
}
