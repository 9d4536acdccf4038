/*
 * Robolectric tests for AddMediaPageActivity, driven by the "channelId" extra. They cover paging
 * of the media list, the alert when loading fails, selection and the Done result, and refresh, row
 * marking and closing. Each start drains the main looper so asynchronous loads land before the
 * assertions run.
 */
package com.evvania.nordunet.kmsapplication.activities

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.evvania.nordunet.kmsapplication.KMSApplication
import kotlinx.android.synthetic.main.activity_add_media_page.*
import kotlinx.android.synthetic.main.entry_row.view.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddMediaPageActivityTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun start(c: String) = Robolectric.buildActivity(AddMediaPageActivity::class.java,
        Intent().putExtra("channelId", c)).setup().get().also { idle() }
    private fun AddMediaPageActivity.count() = media_recycler_view.adapter!!.itemCount

    /** First page, then paging to the total. */
    @Test fun firstPageThenPaging() {
        val a = start("c1")
        assertEquals("25 medias", a.countMediaText.text)
        // The first page holds 21 of the 25 entries.
        assertEquals(21, a.count())
        assertEquals("Entry 1", a.media_recycler_view.getChildAt(0).entry_name.text)
        // Scrolling to position 20 loads the next page and reaches the total of 25.
        a.media_recycler_view.scrollToPosition(20); idle()
        assertEquals(25, a.count())
        // At the total, the last index is expected to hold view type 0.
        assertEquals(0, a.media_recycler_view.adapter!!.getItemViewType(24))
        // Scrolling to the end again must not grow the list past the total.
        a.media_recycler_view.scrollToPosition(24); idle()
        assertEquals(25, a.count())
        // A count of one uses the singular word.
        assertEquals("1 media", start("c2").countMediaText.text)
    }

    /** Failed load; Done before the first page. */
    @Test fun unknownChannelAlerts() {
        val a = start("nope")
        // The unknown channel fails the load, and the alert is found as the latest dialog
        // Robolectric saw.
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(d.isShowing)
        assertEquals("Failed to load media", d.findViewById<TextView>(android.R.id.message)!!.text)
        a.doneText.performClick()
        // Done pressed before any page has loaded must not finish the activity.
        assertFalse(a.isFinishing)
    }

    /** Select all, row toggles and Done. */
    @Test fun selectAndDone() {
        val a = start("c1")
        assertTrue(a.selectAllText.isShown)
        a.selectAllText.performClick()
        assertEquals("Unselect all", a.selectAllText.text)
        a.selectAllText.performClick()
        assertEquals("Select all", a.selectAllText.text)
        val rv = a.media_recycler_view
        // Trace: rows 2 and 0 are selected, and row 1 is toggled on and then off again, so only
        // positions 0 and 2 stay selected.
        rv.getChildAt(2).performClick(); rv.getChildAt(0).performClick(); rv.getChildAt(1).performClick(); rv.getChildAt(1).performClick()
        assertTrue(rv.getChildAt(2).entry_check.isChecked)
        a.doneText.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // The ids come out in list order, "e1,e3", even though row 2 was clicked before row 0.
        assertEquals("e1,e3", shadowOf(a).resultIntent.getStringExtra("entriesIds"))
        assertTrue(a.isFinishing)
    }

    /** Refresh, close and preview. */
    @Test fun refreshAndPreview() {
        val a = start("c1")
        val rv = a.media_recycler_view
        // Returns the row's background ColorDrawable colour, or 0 when the background is not a
        // ColorDrawable.
        fun marked(p: Int) = (rv.findViewHolderForAdapterPosition(p)!!.itemView.background as? ColorDrawable)?.color ?: 0
        assertNotEquals(0, marked(0))
        val h = rv.getChildAt(0).height
        // Scrolls by three and a half row heights. The assertions below expect row 3 unmarked and
        // row 4 marked.
        rv.scrollBy(0, h * 3 + h / 2); idle()
        assertEquals(0, marked(3))
        assertNotEquals(0, marked(4))
        // Reads RecyclerView's private mScrollListeners field by reflection to count registered
        // scroll listeners.
        fun n() = (RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }.get(rv) as List<*>).size
        val n = n()
        a.selectAllText.performClick()
        val t = System.currentTimeMillis()
        a.onRefresh(); idle()
        // Refresh is expected to stamp the application's lastUpdateTime at or after the moment
        // just before the call.
        assertTrue(KMSApplication.get().lastUpdateTime >= t)
        // The listener count must stay the same, so refresh must not add a second scroll listener.
        assertEquals(n, n())
        assertNotEquals(0, marked(0))
        // The select-all made just before refresh must be cleared, both on the rows and in the
        // label.
        assertFalse(rv.getChildAt(0).entry_check.isChecked)
        assertEquals("Select all", a.selectAllText.text)
        (0 until a.toolbar.childCount).map { a.toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The click above hits the toolbar's first ImageButton child, which is taken as the
        // navigation button, and must finish the activity.
        assertTrue(a.isFinishing)
    }
}
