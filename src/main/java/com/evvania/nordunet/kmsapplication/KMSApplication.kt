/*
 * Holds app-wide state reached through get(): the list one screen hands to the next, the last
 * data-change time, and the last resumed activity. onCreate stores the instance, so get() throws
 * before it has run, and registers lifecycle callbacks that keep resumed current.
 */
package com.evvania.nordunet.kmsapplication

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList

class KMSApplication : Application() {

    companion object {
        private lateinit var instance: KMSApplication

        @JvmStatic
        fun get(): KMSApplication = instance
    }

    /** The list a screen hands to the next one before starting it. */
    var currentEntryList: KMSEntriesList? = null
    /** When a screen last changed the user's data (ms). */
    var lastUpdateTime: Long = 0
    /**
     * Stays set through pause and stop; it is cleared only when that same activity is destroyed,
     * so a later resumed one is kept.
     */
    private var resumed: Activity? = null

    fun getCurrentActivity(): Activity? = resumed

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                resumed = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (resumed === activity) resumed = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }
}
