/*
 * Position 0 is a header row and later positions map to playlists[position - 1], so with three
 * playlists positions 1..3 bind playlists[0..2] and an empty list still shows one row. Every row
 * uses playlist_row; binding hides the thumbnail on the header and shows the menu button only on
 * playlist rows while showMenu is set.
 */
package com.evvania.nordunet.kmsapplication.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.evvania.kaltura.kmssdk.Models.KMSPlaylist
import com.evvania.nordunet.kmsapplication.R
import kotlinx.android.synthetic.main.playlist_row.view.*

/**
 * A "new playlist" header row, then one row per playlist. The first three arguments and the menu
 * listener are for other screens' modes and are not used here.
 */
@Suppress("UNUSED_PARAMETER")
class PlaylistsAdapter(isX: Boolean, isY: Boolean, selected: Int, private val playlists: ArrayList<KMSPlaylist>,
                       private val listener: OnItemClickListener, menuListener: Any?) : RecyclerView.Adapter<SimpleHolder>() {

    interface OnItemClickListener {
        fun onPlaylistClick(playlist: KMSPlaylist, view: View)
        fun onHeaderClick()
    }

    private var showMenu = true

    fun showListMenuButton(show: Boolean) {
        showMenu = show
        notifyDataSetChanged()
    }

    override fun getItemCount() = playlists.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SimpleHolder(LayoutInflater.from(parent.context).inflate(R.layout.playlist_row, parent, false))

    override fun onBindViewHolder(holder: SimpleHolder, position: Int) {
        val row = holder.itemView
        val playlist = if (position == 0) null else playlists[position - 1]
        // Both visibilities are set on every bind because a recycled row may have been the header
        // or a playlist before.
        row.playlist_thumbnail.visibility = if (playlist == null) View.GONE else View.VISIBLE
        row.playlist_menu_button.visibility = if (playlist != null && showMenu) View.VISIBLE else View.GONE
        if (playlist == null) {
            row.playlist_name.setText(R.string.new_playlist)
            row.setOnClickListener { listener.onHeaderClick() }
        } else {
            row.playlist_name.text = playlist.name
            // The playlist id names the thumbnail's transition, so the view passed to
            // onPlaylistClick can act as a shared element.
            ViewCompat.setTransitionName(row.playlist_thumbnail, playlist.playlistId)
            row.playlist_thumbnail.loadThumbnail(playlist.thumbnailUrl)
            row.setOnClickListener { listener.onPlaylistClick(playlist, row.playlist_thumbnail) }
        }
    }
}
