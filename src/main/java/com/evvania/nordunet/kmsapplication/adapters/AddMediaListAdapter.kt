package com.evvania.nordunet.kmsapplication.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvania.kaltura.kmssdk.Models.KMSEntry
import com.evvania.nordunet.kmsapplication.R
import com.evvania.nordunet.kmsapplication.utils.PreviewHelper
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.entry_row.view.*

class SimpleHolder(view: View) : RecyclerView.ViewHolder(view)

internal fun ImageView.loadThumbnail(url: String?) {
    if (!url.isNullOrEmpty()) Picasso.with(context).load(url).into(this)
}

/**
 * One row per entry (thumbnail, name, and a check mark when selectable); a null item is the
 * loading row shown while more pages exist. Also used, not selectable, as a plain entry list.
 */
class AddMediaListAdapter(entries: ArrayList<KMSEntry?>, hasMore: Boolean, private val selectable: Boolean = true) :
    RecyclerView.Adapter<SimpleHolder>(), PreviewHelper.Previewable {

    private val items = ArrayList<KMSEntry?>()
    private val selectedIds = HashSet<String>()
    private var previewPosition = -1
    private var attachedList: RecyclerView? = null

    val selectedEntriesIds: List<String>
        get() = items.mapNotNull { it?.id }.filter { it in selectedIds }

    init {
        addEntries(entries, hasMore)
    }

    fun addEntries(list: ArrayList<KMSEntry?>, hasMore: Boolean) {
        items.remove(null)
        items.addAll(list)
        if (hasMore) items.add(null)
        notifyDataSetChanged()
    }

    fun selectAll() {
        items.forEach { it?.let { entry -> selectedIds.add(entry.id) } }
        notifyDataSetChanged()
    }

    fun unselectAll() {
        selectedIds.clear()
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        attachedList = recyclerView
    }

    // Marks the rows on screen at once (this may be called during a layout, where a notify would be lost).
    override fun setPreviewPosition(position: Int) {
        // NO_POSITION comes from rows not yet rebound after a data change: keep the current one.
        if (position < 0) return
        previewPosition = position
        val rv = attachedList ?: return
        for (i in 0 until rv.childCount) rv.getChildAt(i).let { markPreview(it, rv.getChildAdapterPosition(it)) }
    }

    private fun markPreview(row: View, position: Int) = row.setBackgroundColor(
        if (position == previewPosition) ContextCompat.getColor(row.context, R.color.preview_highlight) else 0)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position] == null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleHolder {
        if (viewType == 1) return SimpleHolder(ProgressBar(parent.context))
        val row = LayoutInflater.from(parent.context).inflate(R.layout.entry_row, parent, false)
        // In a horizontal list each row takes only the width it needs.
        if ((parent as RecyclerView).layoutManager?.canScrollHorizontally() == true) row.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        return SimpleHolder(row)
    }

    override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
        val entry = items[position] ?: return
        val row = holder.itemView
        row.entry_name.text = entry.name
        row.entry_thumbnail.loadThumbnail(entry.thumbnailUrl)
        markPreview(row, position)
        if (selectable) {
            row.entry_check.visibility = View.VISIBLE
            row.entry_check.isChecked = entry.id in selectedIds
            row.setOnClickListener {
                if (!selectedIds.remove(entry.id)) selectedIds.add(entry.id)
                row.entry_check.isChecked = entry.id in selectedIds
            }
        }
    }
}
