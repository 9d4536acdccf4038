/*
 * Screen launched through startActivity, which puts playlistId, playlistName, thumbnailUrl (may be
 * null) and isX into the intent under fixed keys and passes options.toBundle() to the launch.
 */
package com.evvania.nordunet.kmsapplication.activities

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat

class PlaylistPageActivity : KMSActivity() {

    companion object {
        fun startActivity(activity: Activity, playlistId: String, name: String, thumbnailUrl: String?, options: ActivityOptionsCompat, isX: Boolean) {
            val intent = Intent(activity, PlaylistPageActivity::class.java)
                .putExtra("playlistId", playlistId)
                .putExtra("playlistName", name)
                .putExtra("thumbnailUrl", thumbnailUrl)
                .putExtra("isX", isX)
            activity.startActivity(intent, options.toBundle())
        }
    }
}
