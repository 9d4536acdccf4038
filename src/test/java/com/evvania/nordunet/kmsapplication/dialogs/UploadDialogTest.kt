/*
 * Checks UploadDialog inside a real activity. For each of the three option rows, a fresh dialog is
 * shown, its title and option labels are read, and the row is clicked. The listener records
 * whether the dialog was still showing when it was called, together with the media type.
 */
package com.evvania.nordunet.kmsapplication.dialogs

import android.view.View
import android.widget.TextView
import com.evvania.nordunet.kmsapplication.R.id.*
import com.evvania.nordunet.kmsapplication.activities.MyMediaEntryListActivity
import com.evvania.nordunet.kmsapplication.utils.FileUtils.MediaType
import com.evvania.nordunet.kmsapplication.utils.FileUtils.MediaType.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadDialogTest {
    /** Texts, and each choice with its media type. */
    @Test fun choices() {
        val a = Robolectric.buildActivity(MyMediaEntryListActivity::class.java).setup().get()
        val r = mutableListOf<Any>()
        for (id in intArrayOf(uploadVideoLinearLayout, uploadAudioLinearLayout, uploadImageLinearLayout)) {
            // lateinit lets the listener refer to d, which is assigned in the same statement that
            // builds the listener.
            lateinit var d: UploadDialog
            d = UploadDialog(a, object : UploadDialog.OnUploadClickListener {
                override fun onUploadMediaClick(m: MediaType) { r += d.isShowing to m }
            })
            d.show()
            assertEquals(listOf("Upload", "Video", "Audio", "Image"), listOf(uploadTitleTextView, uploadVideoTextView, uploadAudioTextView, uploadImageTextView).map { "${d.findViewById<TextView>(it).text}" })
            d.findViewById<View>(id).performClick()
        }
        // Every pair starts with false, so the dialog must be dismissed before the listener runs,
        // and each row reports its own type.
        assertEquals(listOf(false to VIDEO, false to AUDIO, false to IMAGE), r)
    }
}
