/*
 * Shows a playlist header with a description, a creator line with creation date, a media count and
 * tags, and lets the user expand or collapse the details by tapping. init fills every view from
 * the playlist in one pass and installs a single click listener on both the container and the
 * description text. That listener reads and flips isDescriptionExpanded to choose which branch the
 * next tap takes. The expanded line count depends on descriptionText.width, so init should run
 * after the view has been laid out.
 */
package com.evvania.nordunet.kmsapplication.views

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evvania.kaltura.kmssdk.Models.KMSPlaylist
import com.evvania.nordunet.kmsapplication.R
import com.evvania.nordunet.kmsapplication.utils.Tag
import com.evvania.nordunet.kmsapplication.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import kotlinx.android.synthetic.main.playlist_description_layout.view.*
import org.apache.commons.lang3.StringUtils

/**
 * In the collapsed state the description shows only this many lines.
 */
private const val DESCRIPTION_COLLAPSED_NUM_OF_LINES = 1

class PlaylistDescriptionView: ConstraintLayout {
    /**
     * Starts false, so the first tap expands. It is public, so outside writes change which branch
     * the next tap runs.
     */
    var isDescriptionExpanded = false
    /**
     * When the display name equals this marker, no creator text is set, and createdByText keeps
     * whatever text it already had.
     */
    private val kmsInternalChannelPlaylistUser = "__kmsInternalChannelPlaylistUser__"
    private val createdDateFormat = "MMM dd, yyyy"

    constructor (context: Context): super(context) {
        inflate(context, R.layout.playlist_description_layout, this)
    }

    constructor (context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(context, R.layout.playlist_description_layout, this)
    }

    constructor (context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.playlist_description_layout, this)
    }

    fun init(playlist: KMSPlaylist?) {
        // A null playlist leaves every view untouched and installs no listener.
        if (playlist == null) {
            return
        }
        val descriptionMaxLines = calculateDescriptionMaxLines(playlist.description)
        val hasDescription = !playlist.description.isNullOrBlank()

        // Date takes milliseconds, so createdAt is scaled as seconds. For example, 1700000000
        // becomes 1700000000000 ms.
        val formattedCreationDate = SimpleDateFormat(createdDateFormat, Locale.getDefault()).format(Date(playlist.createdAt * 1000))

        if (playlist.userDisplayName != kmsInternalChannelPlaylistUser) {
            createdByText.text = context.getString(R.string.playlist_creation_details, playlist.userDisplayName,
                formattedCreationDate)
        }
        // When the playlist has a description, the creator line is hidden while collapsed and
        // appears only after expanding.
        createdByText.visibility = if (hasDescription || createdByText.text.isEmpty()) View.GONE else View.VISIBLE
        descriptionText.visibility = if (hasDescription) View.VISIBLE else View.GONE
        // The arrow appears only if there is something to expand, either a description or tags.
        toggleDescriptionImage.visibility = if (hasDescription || !playlist.tags.isNullOrEmpty()) View.VISIBLE else View.GONE
        Utils.setTextWithLinks(descriptionText, playlist.description)
        mediaCountText.visibility = if (getTotalCount(playlist) > 0) View.VISIBLE else View.GONE
        mediaCountText.text = StringUtils.capitalize(context.getString(R.string.x_medias, getTotalCount(playlist)))

        setupTagView(playlist)

        // hasDescription and descriptionMaxLines are captured once here, so later taps reuse the
        // values computed at init.
        val toggleListener = View.OnClickListener {
            if (isDescriptionExpanded) {
                descriptionText.maxLines = DESCRIPTION_COLLAPSED_NUM_OF_LINES
                createdByText.visibility = if (hasDescription || createdByText.text.isEmpty()) View.GONE else View.VISIBLE
                tagView.visibility = View.GONE
                // A rotation of 0 marks the collapsed state and 180 marks the expanded state.
                toggleDescriptionImage.animate().rotation(0f).start()
            } else {
                descriptionText.maxLines = descriptionMaxLines
                if (createdByText.text.isNotEmpty()) {
                    createdByText.visibility = View.VISIBLE
                }
                tagView.visibility = if (playlist.tags.isNullOrEmpty()) View.GONE else View.VISIBLE
                toggleDescriptionImage.animate().rotation(180f).start()
            }
            // The state flips only after the views have been updated for the branch just taken.
            isDescriptionExpanded = !isDescriptionExpanded
        }

        descriptionContainer.setOnClickListener(toggleListener)
        descriptionText.setOnClickListener(toggleListener)
    }

    // Number of lines the description needs at the current text size and view width
    private fun calculateDescriptionMaxLines(playlistDescription: String): Int {
        val bounds = Rect()
        val textPaint = Paint()
        textPaint.textSize = descriptionText.textSize
        textPaint.getTextBounds(
            playlistDescription,
            0,
            playlistDescription.length,
            bounds
        )
        // This divides the one-line text width by the view width and rounds up. For example, 950
        // px of text in a 300 px view gives 3.17, which becomes 4 lines.
        return ceil(bounds.width().toFloat()/descriptionText.width).toInt()
    }

    private fun setupTagView(playlist: KMSPlaylist) {
        // The alpha byte is masked off and the RGB part is formatted as six hex digits, so
        // 0xFF9E9E9E becomes "#9E9E9E".
        val grayColor = "#${String.format("%06X", (0xFFFFFF and ContextCompat.getColor(context,
            R.color.grayscale2
        )))}"
        val tagList = ArrayList<Tag>()
        playlist.tags
            .forEach { tagList.add(Tag(it, grayColor)) }

        tagView.adapter.setTagTextSize(14)
        tagView.setTagBackgroundRes(R.drawable.playlist_tag_shape_dark)
        tagView.setTagList(tagList)
    }

    private fun getTotalCount(playlist: KMSPlaylist): Int {
        // Empty pieces are skipped, so "a,,b," counts 2, and a null or empty list counts 0.
        return if (TextUtils.isEmpty(playlist.entriesCsvList)) 0 else playlist.entriesCsvList
            .split(",").filter{ it.isNotEmpty() }.size
    }
}
