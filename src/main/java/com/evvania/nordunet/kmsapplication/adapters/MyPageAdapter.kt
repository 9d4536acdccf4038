/*
 * Shows the user page's sections as rows of a title and a count, in the fixed order of titles.
 * buildDynamicSections chooses the keys shown, dropping WatchLater unless the config enables it;
 * counts come from setNumOfEntriesForSection; a click reports the row's key. Neither setter
 * notifies the adapter, so the caller refreshes the list after them.
 */
package com.evvania.nordunet.kmsapplication.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvania.kaltura.kmssdk.KMS
import com.evvania.nordunet.kmsapplication.R
import kotlinx.android.synthetic.main.my_page_row.view.*

/**
 * The sections of the logged-in page, each row a title and its entry count.
 */
class MyPageAdapter(private val context: Context, private val listener: MyPageAdapterListener) :
    RecyclerView.Adapter<SimpleHolder>() {

    interface MyPageAdapterListener {
        fun onMyPageItemClicked(itemName: String)
    }

    private val titles = linkedMapOf("MyMedia" to R.string.my_media, "MyHistory" to R.string.my_history,
        "WatchLater" to R.string.watch_later, "MyDownloads" to R.string.my_downloads)
    private var keys = listOf<String>()
    private var counts: Map<String, Int> = HashMap()

    init {
        buildDynamicSections()
    }

    fun buildDynamicSections() {
        // A missing config counts as disabled, since the null-safe chain compared with true yields
        // false.
        val watchLater = KMS.getInstance(context).config?.isWatchLaterEnabled == true
        keys = titles.keys.filter { it != "WatchLater" || watchLater }
    }

    fun setNumOfEntriesForSection(map: HashMap<String, Int>) {
        counts = map
    }

    override fun getItemCount() = keys.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SimpleHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_page_row, parent, false))

    override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
        val key = keys[position]
        holder.itemView.my_page_row_title.setText(titles.getValue(key))
        // A key with no count yet shows empty text rather than 0.
        holder.itemView.my_page_row_count.text = counts[key]?.toString() ?: ""
        holder.itemView.setOnClickListener { listener.onMyPageItemClicked(key) }
    }
}
