package com.evvania.nordunet.kmsapplication.activities

import android.app.Activity
import android.content.Intent
import com.evvania.kaltura.kmssdk.Models.KMSPlaylist

class NewPlaylistActivity : KMSActivity() {

    companion object {
        /** A playlist given means editing it; null creates a new one. */
        fun startActivity(activity: Activity, playlist: KMSPlaylist?) {
            activity.startActivity(Intent(activity, NewPlaylistActivity::class.java).putExtra("playlistId", playlist?.playlistId))
        }
    }
}
