/*
 * Robolectric tests for MyPageActivity. They cover the logged-out page with saved downloads or the
 * empty state, login, offline behaviour, the logged-in sections, continue watching and playlists,
 * navigation clicks, broadcast receivers across pause and resume, and activity results. Tests
 * steer the data through the "kms.data" system property, which points at a temporary JSON file,
 * and through downloads.json in the app's files directory. Tests that set neither see the default
 * data behind the counts in loggedIn. The property is restored after each test so data does not
 * leak from one test into the next.
 */
package com.evvania.nordunet.kmsapplication.activities

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvania.kaltura.kmssdk.KMS
import com.evvania.kaltura.kmssdk.Models.KMSUserAccess
import com.evvania.nordunet.kmsapplication.KMSApplication
import com.evvania.nordunet.kmsapplication.R
import com.google.android.material.appbar.CollapsingToolbarLayout
import java.io.File
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyPageActivityTest {
    /**
     * Captured when JUnit creates the instance for a test method, which is before that test calls
     * data().
     */
    private val old: String? = System.getProperty("kms.data")
    private val app get() = RuntimeEnvironment.getApplication() as KMSApplication
    private val kms get() = KMS.getInstance(app)

    @After
    fun end() {
        // System.setProperty rejects a null value, so an unset property is cleared instead.
        if (old == null) System.clearProperty("kms.data") else System.setProperty("kms.data", old)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Logging in sets userAccess on the shared SDK instance before setup, so the activity is
     * created already logged in. The controller is returned so broadcasts() can pause and resume
     * it.
     */
    private fun ctl(login: Boolean = false) = Robolectric.buildActivity(MyPageActivity::class.java)
        .also { if (login) kms.userAccess = KMSUserAccess("u1", "Test User") }.setup().also { idle() }
    private fun start(login: Boolean = false) = ctl(login).get()
    private fun rv(a: MyPageActivity, id: Int) = a.findViewById<RecyclerView>(id)
    /**
     * Collects the texts of shown, non-empty TextViews, parents before children. A hidden view
     * drops its whole subtree, so the ordered lists in the assertions reflect what is on screen.
     */
    private fun texts(v: View): List<String> = if (!v.isShown) listOf() else if (v is ViewGroup)
        (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString()?.ifEmpty { null })
    /**
     * Writes a JSON array of n objects. For example, n = 2 writes
     * [{"id":"d1","name":"D1"},{"id":"d2","name":"D2"}].
     */
    private fun downloads(n: Int) = File(app.filesDir, "downloads.json")
        .writeText((1..n).joinToString(",", "[", "]") { """{"id":"d$it","name":"D$it"}""" })
    /**
     * The JSON goes into a new temporary file, and the property holds that file's path.
     */
    private fun data(s: String) = System.setProperty("kms.data", File.createTempFile("kms", ".json").apply { writeText(s) }.path)

    private fun next(a: MyPageActivity) = shadowOf(a).nextStartedActivity.component!!.className
    private fun title(a: MyPageActivity) = a.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title
    /**
     * Result code 10 together with finishing is the outcome that the tests call going home.
     */
    private fun home(a: MyPageActivity) = assertTrue(shadowOf(a).resultCode == 10 && a.isFinishing)
    private val login = listOf("Log in to see your media", "Your media, history and playlists in one place", "Log in")
    private val secs = R.id.my_media_layouts_recycler_view
    /**
     * Drops every text before the "Playlists" header so only the playlists part is compared.
     */
    private fun pl(a: MyPageActivity) = texts(a.findViewById(R.id.playlistsContainer)).dropWhile { it != "Playlists" }

    /** Logged out: login texts and saved downloads */
    @Test
    fun loggedOut() {
        downloads(4)
        // Four downloads are written, but only the first three are expected on the page.
        assertEquals(login + listOf("My downloads", "D1", "D2", "D3"), texts(start().window.decorView))
    }

    /** No downloads: the empty page, and Browse media asks for home */
    @Test
    fun emptyDownloads() {
        val a = start()
        assertNotNull(a.findViewById<ImageView>(R.id.empty_page_icon).drawable)
        // In the empty state the scroll view must be hidden while the empty-page texts show.
        assertFalse(a.findViewById<View>(R.id.scroll_view).isShown)
        assertEquals(login + listOf("No downloads yet", "Media you download will show here", "Browse media"), texts(a.window.decorView))
        a.findViewById<View>(R.id.empty_page_action_btn).performClick()
        home(a)
    }

    /** Log in */
    @Test
    fun logIn() {
        val a = start()
        a.findViewById<View>(R.id.login_button).performClick()
        idle()
        // Login must store the user id on the SDK instance, save it as lastUserId in "kms_prefs",
        // set the toolbar title to the display name, and then finish with code 10.
        assertEquals("u1", kms.userAccess.userId)
        assertEquals("u1", app.getSharedPreferences("kms_prefs", 0).getString("lastUserId", null))
        assertEquals("Test User", title(a))
        home(a)
    }

    /** Without a connection: login only shows the snackbar; logged in, nothing loads or opens */
    @Test
    fun noConnection() {
        // Setting a null active network makes the connectivity check report no connection.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val a = start()
        a.findViewById<View>(R.id.login_button).performClick()
        idle()
        assertTrue("No internet connection" in texts(a.window.decorView))
        // Offline, the login click must neither log the user in nor finish the activity.
        assertFalse(kms.userAccess.isUserLoggedIn || a.isFinishing)
        val b = start(true)
        // Logged in but offline, the section rows show names without counts, and clicking one
        // starts no activity.
        assertEquals(listOf("My media", "My history", "Watch later", "My downloads"), texts(rv(b, secs)))
        rv(b, secs).getChildAt(0).performClick()
        assertNull(shadowOf(b).nextStartedActivity)
    }

    /** Logged in: title, section counts, continue watching, playlists */
    @Test
    fun loggedIn() {
        val a = start(true)
        assertEquals("Test User", title(a))
        // Names and counts alternate. Downloads show 0 because this test writes no downloads.json.
        assertEquals(listOf("My media", "5", "My history", "4", "Watch later", "3", "My downloads", "0"), texts(rv(a, secs)))
        // The first page of continue watching holds 20 items.
        assertEquals(20, rv(a, R.id.continue_watching_list).adapter!!.itemCount)
        assertEquals(listOf("Playlists", "Show all", "New playlist", "Playlist 2", "Playlist 4", "Playlist 3"),
            pl(a))
    }

    /** Config hides login button, subtitle, watch later; total 3: all, newest first, no "Show all" */
    @Test
    fun configAndThreePlaylists() {
        // The config turns off login in My Page, myMedia and history are empty, and the three
        // playlists carry lastUpdated values 1, 3 and 2.
        data("""{"config":{"dontShowLoginInMyPage":true},"lists":{"myMedia":[],"history":[]},"playlists":[""" +
            """{"name":"A","lastUpdated":1},{"name":"B","lastUpdated":3},{"name":"C","lastUpdated":2}]}""")
        // The logged-out layout shows only the first login text.
        assertEquals(login.take(1), texts(start().findViewById(R.id.logged_out_layout)))
        val a = start(true)
        // Watch later is left out and the counts follow the empty lists.
        assertEquals(listOf("My media", "0", "My history", "0", "My downloads", "0"), texts(rv(a, secs)))
        // Trace: sorting by lastUpdated in descending order (3, 2, 1) gives B, C, A. With only
        // three playlists, "Show all" is absent.
        assertEquals(listOf("Playlists", "New playlist", "B", "C", "A"), pl(a))
    }

    /** A failed playlists fetch leaves an empty list */
    @Test
    fun playlistsFail() {
        // The data "{}" has no playlists at all, so only the header and the "New playlist" row
        // remain.
        data("{}")
        assertEquals(listOf("Playlists", "New playlist"), pl(start(true)))
    }

    /** Section clicks */
    @Test
    fun sectionClick() {
        val a = start(true)
        // Each section row must start its own list activity and store the list in
        // app.currentEntryList. The list is checked by its first entry id.
        listOf(MyMediaEntryListActivity::class to "e1", MyHistoryEntryListActivity::class to "e6",
            WatchLaterEntryListActivity::class to "e10", DownloadListActivity::class to "e10").forEachIndexed { i, (c, e) ->
            rv(a, secs).getChildAt(i).performClick()
            assertEquals(c.java.name, next(a))
            assertEquals(e, app.currentEntryList!!.objects[0].id)
        }
    }

    /** Playlist, header and Show all clicks */
    @Test
    fun playlistClick() {
        val a = start(true)
        val r = rv(a, R.id.playlists_recycler_view)
        // Child 0 is the "New playlist" row, so child 1 is the first playlist, which is Playlist 2
        // in the order asserted in loggedIn.
        r.getChildAt(1).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(PlaylistPageActivity::class.java.name, i.component!!.className)
        assertEquals(listOf("p2", "Playlist 2", "http://localhost/p/2.jpg"), listOf("playlistId", "playlistName", "thumbnailUrl").map { i.getStringExtra(it) })
        // Opening a playlist also stores its entries as the current entry list.
        assertEquals(listOf("e4", "e5"), app.currentEntryList!!.objects.map { it.id })
        r.getChildAt(0).performClick()
        assertEquals(NewPlaylistActivity::class.java.name, next(a))
        a.findViewById<View>(R.id.show_all_text).performClick()
        assertEquals(PlaylistsActivity::class.java.name, next(a))
    }

    /** Continue watching loads more */
    @Test
    fun loadMore() {
        val l = rv(start(true), R.id.continue_watching_list)
        // Scrolling to the last of the first 20 items must load more, bringing the total to 22.
        l.scrollToPosition(19)
        idle()
        assertEquals(22, l.adapter!!.itemCount)
    }

    /** Broadcasts and receiver pairing */
    @Test
    fun broadcasts() {
        val c = ctl()
        // acts[0] is the upload-finished action and acts[1] the download-list-changed action.
        val acts = listOf("com.kaltura.UploadMediaFinishedBroadcast", "broadcast_download_list_changed").map { Intent(it) }
        downloads(4)
        // The downloads file is written after the activity started. Only the broadcast makes the
        // page read it again.
        app.sendBroadcast(acts[1])
        idle()
        assertEquals(login + listOf("My downloads", "D1", "D2", "D3"), texts(c.get().window.decorView))
        c.pause()
        // After pause, no receiver remains for either action, so registration follows resume and
        // pause.
        assertFalse(acts.any { shadowOf(app).hasReceiverForIntent(it) })
        c.resume()
        idle()
        app.sendBroadcast(acts[0])
        val m = shadowOf(Looper.getMainLooper())
        // Handling the upload broadcast is expected to leave more work queued after its first
        // task.
        m.runOneTask()
        assertFalse(m.isIdle)
    }

    /** Coming back from a child screen */
    @Test
    fun results() {
        val a = start(true)
        val p = rv(a, R.id.playlists_recycler_view)
        // Starts a child for a result, delivers the given result code and drains the looper. A new
        // adapter instance counts as a rebuild of the playlists list.
        fun rebuilt(req: Int, code: Int): Boolean {
            val x = p.adapter
            val i = Intent(a, PlaylistsActivity::class.java)
            a.startActivityForResult(i, req)
            shadowOf(a).receiveResult(i, code, null)
            idle()
            return x !== p.adapter
        }
        rv(a, secs).getChildAt(0).performClick()
        val l = app.currentEntryList
        // Result code 0 with an unchanged lastUpdateTime must not rebuild the list.
        assertFalse(rebuilt(0, 0))
        rv(a, secs).getChildAt(0).performClick()
        // Clicking the same section again must store a fresh list object.
        assertNotSame(l, app.currentEntryList)
        // Result codes 12 and 13, and request code 5456, each trigger a rebuild.
        assertTrue(rebuilt(0, 12) && rebuilt(0, 13) && rebuilt(5456, 0))
        // A newer lastUpdateTime on the application makes even a 0/0 result rebuild the list.
        app.lastUpdateTime = System.currentTimeMillis()
        assertTrue(rebuilt(0, 0))
        assertFalse(a.isFinishing)
        // Result code 10 from the child must be passed up, finishing this activity with code 10.
        rebuilt(0, 10)
        home(a)
    }
}
