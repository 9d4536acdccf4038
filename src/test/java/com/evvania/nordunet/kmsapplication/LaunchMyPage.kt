/*
 * Boots the manifest's launcher activity under Robolectric, using the package manager's launch
 * intent and loading its component class by name. After setup, the main looper is drained. It then
 * prints the text of every shown TextView, parents before children, and draws the decor view into
 * a PNG.
 */
package com.evvania.nordunet.kmsapplication

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not a test: runs the manifest's launcher activity on the stub data, prints the texts it
 * shows and writes target/my-page.png. See the README for the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchMyPage {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Draining the looper lets posted work such as data loads and layout finish before any
        // text is read.
        shadowOf(Looper.getMainLooper()).idle()
        printTexts(activity.window.decorView)
        val root = activity.window.decorView
        // The size comes from the laid-out decor view. createBitmap throws if the width or height
        // is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening the stream fails if target/
        // does not exist.
        File("target/my-page.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/my-page.png")
    }

    private fun printTexts(view: View) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // the whole hidden subtree.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
