/*
 * Tests LiveVideoControlsView and LiveStatusData on entries built from JSON, with start times
 * relative to the current second. Checks cover the off-air panel for missing, ended and upcoming
 * events, and how start, end and entry type map to an event status. They also cover the click
 * events the view emits with their values, the live styling that follows the time position, and
 * visibility in and out of full screen. Every click event lands in ev as a pair of event and
 * value, so the order checks compare the whole sequence.
 */
package com.evvania.nordunet.kmsapplication.playkit.localplayer

import android.view.View
import android.view.View.*
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.evvania.kaltura.kmssdk.Models.KMSEntry
import com.evvania.nordunet.kmsapplication.R.drawable.*
import com.evvania.nordunet.kmsapplication.R.id.*
import com.evvania.nordunet.kmsapplication.activities.MyMediaEntryListActivity
import com.evvania.nordunet.kmsapplication.data.LiveStatusData
import com.evvania.nordunet.kmsapplication.data.LiveStatusData.Status.*
import com.evvania.nordunet.kmsapplication.playkit.localplayer.PlayerControlsEvents.ControlsEvent.ButtonClickEvent.*
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveVideoControlsViewTest {
    private val a = Robolectric.buildActivity(MyMediaEntryListActivity::class.java).setup().get()
    /**
     * Seconds, to match the startTime and endTime strings, which are written in seconds.
     */
    private val now = System.currentTimeMillis() / 1000
    private val ev = mutableListOf<Pair<Any, Int>>()

    /**
     * Builds an entry starting s seconds from now with a duration of 3600. For example, e(-60)
     * started a minute ago, and e(600, "live") starts in ten minutes.
     */
    private fun e(s: Long, t: String = "webcast") = KMSEntry(JSONObject("""{"thumbnailUrl":"http://localhost/t","duration":3600,"entryType":"$t","liveStatus":{"startTime":"${now + s}"}}"""))
    private fun v(x: KMSEntry = e(-60)) = LiveVideoControlsView(a, x, false, false, true).apply { setControlsClickListener { ev += it.buttonClickEvent to it.value } }
    private fun View.vis(vararg ids: Int) = ids.map { findViewById<View>(it).visibility }
    private fun View.k(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }
    private fun View.t(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Returns the panel's visibility, the date text, the status text, and whether the back and
     * screen-size icons are enabled.
     */
    private fun View.st() = listOf(vis(live_off_air_container)[0], t(live_off_air_date_text_view), t(live_off_air_status_text_view)) + listOf(icon_back, icon_screen_size).map { findViewById<View>(it).isEnabled }

    /** Off-air panel. */
    @Test fun offAir() {
        // An entry from "{}" has no live status at all.
        val n = v(KMSEntry(JSONObject("{}")))
        assertEquals(listOf(VISIBLE, "Not broadcasting", "This live stream is not on air right now", true, true), n.st())
        // e(-7300) started more than the 3600 s duration ago, and e(600, "live") lies in the
        // future. Both must disable back and screen size.
        for ((x, s) in listOf(e(-7300) to "Webcast ended", e(600, "live") to "Upcoming event")) {
            val o = v(x)
            // The expected date comes from LiveStatusData itself, so the test does not fix a date
            // format.
            assertEquals(listOf(VISIBLE, LiveStatusData(a, x.liveStatus, 3600, x.entryType).getEventDate(), s, false, false), o.st())
        }
        val l = v()
        // For an on-air entry, hiding the panel leaves both texts empty and both icons enabled.
        l.updateLiveOffAirView(false)
        assertEquals(listOf(GONE, "", "", true, true), l.st())
        n.updateLiveOffAirView(false)
        // After updateLiveOffAirView(false), the entry without a status is expected to disable
        // both icons.
        assertEquals(listOf(false, false), n.st().drop(3))
        n.updateLiveOffAirView(true)
        assertEquals(GONE, n.st()[0])
    }

    /** Live status rules. */
    @Test fun status() {
        // Builds a status map with a start time and an optional end time relative to now, using
        // the 3600 s duration.
        fun st(s: Long, end: Long?, t: String = "webcast") = LiveStatusData(a, hashMapOf("startTime" to "${now + s}").apply { if (end != null) put("endTime", "${now + end}") }, 3600, t).getEventStatus()
        // Expected results: an end time in the past ends a webcast. With no end time, a start 3700
        // s ago is past the 3600 s duration, so it also ends. A start 1800 s ahead counts as
        // starting soon, but 1900 s ahead counts as starts-in. The "live" type is upcoming before
        // its start and stays on air even after its end time.
        assertEquals(listOf(WEBCAST_ENDED, WEBCAST_ENDED, WEBCAST_STARTING_SOON, WEBCAST_STARTS_IN, ON_AIR, LIVE_ENTRY_UPCOMING_EVENT, ON_AIR),
            listOf(st(-120, -60), st(-3700, null), st(1800, 9000), st(1900, 9000), st(-60, null), st(60, null, "live"), st(-120, -60, "live")))
    }

    /** Control clicks. */
    @Test fun clicks() {
        val c = v()
        // Six clicks give only five plain button events. The live indicator click is expected to
        // show up as DRAGG_ENDED with value 100.
        c.k(icon_play_pause, icon_settings, icon_back, icon_screen_size, open_cue_points, live_indicator)
        val sb = c.findViewById<SeekBar>(seek_bar_inner)
        // The shadow exposes the listener the view installed, so calling it directly simulates a
        // drag on the bar.
        val l = shadowOf(sb).onSeekBarChangeListener
        l.onStartTrackingTouch(sb)
        l.onProgressChanged(sb, 40, true)
        // The progress is set to 30 before the stop callback, and DRAGG_ENDED must report 30, the
        // bar's value, not the 40 from onProgressChanged.
        sb.progress = 30
        l.onStopTrackingTouch(sb)
        assertEquals(listOf(PLAY_PAUSE to 0, SELECT_TRACKS_DIALOG to 0, BACK_BUTTON to 0, FULL_SCREEN_SIZE to 0, OPEN_CUE_POINTS to 0,
            DRAGG_ENDED to 100, DRAGG_STARTED to 0, DRAGGING to 40, DRAGG_ENDED to 30), ev)
    }

    /** Time position and live styling. */
    @Test fun time() {
        val c = v()
        fun at(n: Long, live: Boolean) {
            // Judging by the assertions, the second argument becomes timePosition and the
            // indicator shows the first minus the second as a negative mm:ss.
            c.setTimePosition(n, 50000, true)
            assertEquals(if (live) player_live_icon_background else player_nolive_icon_background, shadowOf(c.findViewById<View>(live_indicator).background).createdFromResId)
        }
        // A gap of 15 s is still styled live, but 20 s is not. For example, 70000 − 50000 = 20000
        // ms shows as " -00:20".
        at(65000, true)
        at(70000, false)
        assertEquals(" -00:20", c.t(seek_bar_indicator_text))
        assertEquals(50000L, c.timePosition)
        c.handleFullScreen(true, false)
        c.k(icon_play_pause)
        // After full screen and a play/pause click, even a 5 s gap is not styled live, until the
        // live indicator is clicked.
        at(55000, false)
        assertEquals(" -00:05", c.t(seek_bar_indicator_text))
        c.k(live_indicator)
        at(55000, true)
    }

    /** Full screen and visibility rules. */
    @Test fun fullScreen() {
        val c = v()
        val ids = intArrayOf(open_cue_points, play_pause_container, seek_bar, live_indicator, icon_screen_size, icon_back)
        fun icon() = shadowOf(c.findViewById<ImageView>(icon_play_pause).drawable).createdFromResId
        // In full screen the screen-size icon is expected to be GONE while the other controls are
        // visible.
        c.handleFullScreen(true, true)
        assertEquals(listOf(VISIBLE, VISIBLE, VISIBLE, VISIBLE, GONE, VISIBLE), c.vis(*ids))
        assertEquals(player_play_icon, icon())
        // Playing is expected to switch the play icon to the refresh icon.
        c.setPlayPauseVisibility(true, false, true)
        assertEquals(player_refresh_icon, icon())
        c.showHideTimeIndicator(false)
        c.setSeekBarVisibility(false)
        c.toggleControlsVisibility(false)
        c.setControlsVisibility(true)
        // The player_controls container must be visible while the live indicator, seek bar and
        // play/pause inside it stay invisible.
        assertEquals(listOf(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE), c.vis(live_indicator, seek_bar, play_pause_container, player_controls))
        c.handleFullScreen(false, false)
        // Leaving full screen brings the screen-size icon back and leaves the other controls
        // invisible.
        assertEquals(listOf(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE), c.vis(*ids))
        c.setSeekBarVisibility(true)
        c.showHideTimeIndicator(true)
        c.setControlsVisibility(false)
        // Showing the seek bar and time indicator with controls turned off must leave both
        // invisible, while player_controls stays visible.
        assertEquals(listOf(INVISIBLE, INVISIBLE, VISIBLE), c.vis(seek_bar, live_indicator, player_controls))
    }
}
