/*
 * A screen whose companion starter launches it from any activity with a plain intent.
 */
package com.evvania.nordunet.kmsapplication.activities

import android.app.Activity
import android.content.Intent

class PlaylistsActivity : KMSActivity() {

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, PlaylistsActivity::class.java))
        }
    }
}
