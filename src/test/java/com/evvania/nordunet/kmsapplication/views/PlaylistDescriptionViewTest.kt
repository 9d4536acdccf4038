/*
 * Checks PlaylistDescriptionView.init on playlists built from JSON: which of the creator line,
 * description, toggle image, media count and tags are visible, and how clicks expand and collapse
 * them. vis() returns visibilities in a fixed order, so every expected list reads creator,
 * description, toggle, count, tags.
 */
package com.evvania.nordunet.kmsapplication.views

import android.view.View
import android.view.View.*
import android.widget.TextView
import com.evvania.kaltura.kmssdk.Models.KMSPlaylist
import com.evvania.nordunet.kmsapplication.R.id.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PlaylistDescriptionViewTest {
    private val v = PlaylistDescriptionView(RuntimeEnvironment.getApplication())
    private fun vis() = listOf(createdByText, descriptionText, toggleDescriptionImage, mediaCountText, tagView).map { v.findViewById<View>(it).visibility }
    private fun t(id: Int) = v.findViewById<TextView>(id)
    private fun k(id: Int) = v.findViewById<View>(id).performClick()

    /** Creator, description, count, tags and the toggle. */
    @Test fun toggle() {
        // In entriesCsvList, the empty segments of "a,,b," are not counted, so the count reads 2.
        v.init(KMSPlaylist(JSONObject("""{"description":"See http://x.io","userDisplayName":"Ann","createdAt":1700000000,"tags":["news"],"entriesCsvList":"a,,b,"}""")))
        val c = listOf(GONE, VISIBLE, VISIBLE, VISIBLE, GONE)
        assertEquals(c, vis())
        assertEquals("2 medias", "${t(mediaCountText).text}")
        // The link inside the description must become one URL span.
        assertEquals(1, t(descriptionText).urls.size)
        assertTrue(t(createdByText).text.matches(Regex("Created by Ann on .*, 2023")))
        // A click on the container expands every part. A click on the description text collapses
        // back to the first state.
        k(descriptionContainer)
        assertEquals(listOf(VISIBLE, VISIBLE, VISIBLE, VISIBLE, VISIBLE), vis())
        k(descriptionText)
        assertEquals(c, vis())
    }

    /** Internal channel user. */
    @Test fun internal() {
        // With this user name as given, the creator line is hidden. With no description and no
        // entries, the description and count also stay hidden.
        v.init(KMSPlaylist(JSONObject("""{"userDisplayName":"__kmsInternalChannelPlaylistUser__","tags":["x"]}""")))
        assertEquals(listOf(GONE, GONE, VISIBLE, GONE, GONE), vis())
        k(descriptionContainer)
        // Expanding here only reveals the tags.
        assertEquals(listOf(GONE, GONE, VISIBLE, GONE, VISIBLE), vis())
    }
}
