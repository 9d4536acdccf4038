/*
 * Exercises EmptyPageFragment.setup before and after the fragment has a view. Before the fragment
 * is attached, setup must throw. Afterwards it fills the title, description and action button. A
 * later call without an action hides the button and clears the description.
 */
package com.evvania.nordunet.kmsapplication.fragments

import android.view.View.GONE
import android.widget.TextView
import com.evvania.nordunet.kmsapplication.R.drawable.close_icon
import com.evvania.nordunet.kmsapplication.R.id.*
import com.evvania.nordunet.kmsapplication.activities.MyMediaEntryListActivity
import com.evvania.nordunet.kmsapplication.fragments.EmptyPageFragment.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmptyPageFragmentTest {
    /** Setup before the view, with and without an action. */
    @Test fun setup() {
        val f = EmptyPageFragment()
        val p = PageData(close_icon, "T")
        assertThrows(IllegalStateException::class.java) { f.setup(p) }
        // commitNow attaches the fragment synchronously, so its view exists for the setup call
        // that follows.
        Robolectric.buildActivity(MyMediaEntryListActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        var n = 0
        // copy keeps the icon and title "T" and changes only the description.
        f.setup(p.copy(description = "D"), Action("Go") { n++ })
        fun t(id: Int) = f.view!!.findViewById<TextView>(id)
        val b = t(empty_page_action_btn)
        assertEquals(listOf("T", "D", "Go"), listOf(empty_page_title, empty_page_description, empty_page_action_btn).map { "${t(it).text}" })
        // The action button must carry this exact ARGB tint.
        assertEquals(0xFF0077C8.toInt(), b.backgroundTintList!!.defaultColor)
        b.performClick()
        // The counter proves that one click ran the action lambda exactly once.
        assertEquals(1, n)
        f.setup(p)
        assertEquals(listOf(GONE, ""), listOf(b.visibility, "${t(empty_page_description).text}"))
    }
}
