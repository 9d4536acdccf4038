/*
 * A screen whose companion starter launches it with a plain intent carrying no extras.
 */
package com.evvania.nordunet.kmsapplication.activities

import android.app.Activity
import android.content.Intent
import com.evvania.kaltura.kmssdk.Models.KMSPlaylist

class NewPlaylistActivity : KMSActivity() {

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun startActivity(activity: Activity, playlist: KMSPlaylist?) {
            activity.startActivity(Intent(activity, NewPlaylistActivity::class.java))
        }
    }
}
