/*
 * Inflates its own content and sets a horizontal list. Each initView call rebuilds the row: it
 * shows or hides itself and the progress, installs a new non-selectable adapter, replaces the
 * preview scroll listener, and adds a load-more listener only when there are entries. addEntries
 * appends a later page to the current adapter.
 */
package com.evvania.nordunet.kmsapplication.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvania.kaltura.kmssdk.Models.KMSEntry
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList
import com.evvania.nordunet.kmsapplication.R
import com.evvania.nordunet.kmsapplication.adapters.AddMediaListAdapter
import com.evvania.nordunet.kmsapplication.listeners.EndlessRecyclerOnScrollListener
import com.evvania.nordunet.kmsapplication.utils.PreviewHelper
import kotlinx.android.synthetic.main.continue_watching_layout.view.*

/**
 * The "Continue watching" row: a progress while loading, then a horizontal list that asks its
 * listener for the next page when scrolled to the end. Hidden when there is nothing to show.
 */
class ContinueWatchingSinglePlaylistLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnLoadMoreContinueWatching {
        fun onLoadMoreContinueWatching(filter: String, pageNumber: Int, playlistLayout: ContinueWatchingSinglePlaylistLayout)
    }

    private var adapter: AddMediaListAdapter? = null
    private var previewListener: RecyclerView.OnScrollListener? = null
    private var loadMoreListener: RecyclerView.OnScrollListener? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.continue_watching_layout, this)
        continue_watching_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    @Suppress("UNUSED_PARAMETER")
    fun initView(activity: Activity, entriesList: KMSEntriesList?, listener: OnLoadMoreContinueWatching, isLoading: Boolean,
                 previewHelper: PreviewHelper) {
        val entries = entriesList?.objects.orEmpty()
        // Hidden only when there is nothing to show and nothing loading; an empty list still shows
        // while loading.
        visibility = if (entries.isEmpty() && !isLoading) GONE else VISIBLE
        continue_watching_progress.visibility = if (isLoading) VISIBLE else GONE
        val list = continue_watching_list
        // false, false: no loading row at the end and no check marks, so rows show only thumbnail
        // and name.
        val newAdapter = AddMediaListAdapter(ArrayList<KMSEntry?>(entries), false, false)
        adapter = newAdapter
        list.adapter = newAdapter
        // The old listener is detached first; otherwise each initView would leave another one
        // reporting to a replaced adapter.
        previewListener?.let { previewHelper.detachScrollParent(list, it) }
        previewListener = previewHelper.attachScrollParent(list, newAdapter)
        // Removed and cleared so an empty list gets none, and a new listener asks for page 2 first
        // again.
        loadMoreListener?.let { list.removeOnScrollListener(it) }
        loadMoreListener = null
        if (entries.isNotEmpty()) {
            loadMoreListener = object : EndlessRecyclerOnScrollListener(list.layoutManager as LinearLayoutManager) {
                override fun onLoadMore(currentPage: Int) {
                    // The filter is always empty here; passing this layout lets the listener call
                    // addEntries with the page it loads.
                    listener.onLoadMoreContinueWatching("", currentPage, this@ContinueWatchingSinglePlaylistLayout)
                }
            }.also { list.addOnScrollListener(it) }
        }
    }

    fun addEntries(list: ArrayList<KMSEntry>) {
        // Appended with hasMore false, so no loading row; the grown count lets the scroll listener
        // ask for the next page.
        adapter?.addEntries(ArrayList<KMSEntry?>(list), false)
    }

    fun refresh() {
        adapter?.notifyDataSetChanged()
    }
}
