package com.evvania.nordunet.kmsapplication.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Asks once for the next page (2, 3, ...) when the last row shows; again only after the list has grown. */
abstract class EndlessRecyclerOnScrollListener(private val linearLayoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private var page = 1
    private var countAtLoad = 0

    abstract fun onLoadMore(currentPage: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val count = linearLayoutManager.itemCount
        if (count > countAtLoad && linearLayoutManager.findLastVisibleItemPosition() == count - 1) {
            countAtLoad = count
            onLoadMore(++page)
        }
    }
}
