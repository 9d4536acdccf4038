package com.evvania.nordunet.kmsapplication.utils

import android.graphics.Rect
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/** Picks the first fully visible row of a list as the previewed one (nothing is played here). */
class PreviewHelper {

    interface Previewable {
        fun setPreviewPosition(position: Int)
    }

    fun attachScrollParent(scrollView: NestedScrollView) {
        // The page itself has no rows to preview; its lists attach themselves.
    }

    fun attachScrollParent(recyclerView: RecyclerView, adapter: Previewable): RecyclerView.OnScrollListener {
        val rect = Rect()
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = onScrolled(recyclerView, 0, 0)

            // A scroll made by code or a new layout never leaves the idle state.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) requestPreview(recyclerView, rect, adapter)
            }
        }
        recyclerView.addOnScrollListener(listener)
        return listener
    }

    fun detachScrollParent(recyclerView: RecyclerView, listener: RecyclerView.OnScrollListener) {
        recyclerView.removeOnScrollListener(listener)
    }

    fun requestPreview(recyclerView: RecyclerView, rect: Rect, adapter: Previewable) {
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            if (child.getLocalVisibleRect(rect) && rect.height() == child.height) {
                adapter.setPreviewPosition(recyclerView.getChildAdapterPosition(child))
                return
            }
        }
    }
}
