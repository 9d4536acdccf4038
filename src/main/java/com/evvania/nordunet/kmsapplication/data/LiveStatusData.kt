/*
 * Works out a live entry's state from its start and end times and the current clock, then maps
 * that state to a display string. Non-webcast entries are only upcoming or on air; webcasts can
 * also end, and a start within 30 minutes is told apart from a later one.
 */
package com.evvania.nordunet.kmsapplication.data

import android.content.Context
import com.evvania.nordunet.kmsapplication.KMSApplication
import com.evvania.nordunet.kmsapplication.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A live entry's state now, from its live status (epoch seconds "startTime" and "endTime"). */
class LiveStatusData(private val context: Context?, liveStatus: HashMap<String, String>, duration: Long, private val entryType: String?) {

    enum class Status { WEBCAST_ENDED, WEBCAST_STARTING_SOON, WEBCAST_STARTS_IN, LIVE_ENTRY_UPCOMING_EVENT, ON_AIR }

    /**
     * A missing or non-numeric start counts as 0, so the entry is treated as already started.
     */
    private val start = liveStatus["startTime"]?.toLongOrNull() ?: 0L
    /**
     * Without endTime the end is start plus duration, with duration added as seconds.
     */
    private val end = liveStatus["endTime"]?.toLongOrNull() ?: (start + duration)

    fun getEventStatus(): Status {
        val now = System.currentTimeMillis() / 1000
        return when {
            entryType != "webcast" -> if (now < start) Status.LIVE_ENTRY_UPCOMING_EVENT else Status.ON_AIR
            now > end -> Status.WEBCAST_ENDED
            // Example: a start 1200 s away is within 30 * 60 = 1800, giving WEBCAST_STARTING_SOON;
            // 3600 s away gives WEBCAST_STARTS_IN.
            now < start -> if (start - now <= 30 * 60) Status.WEBCAST_STARTING_SOON else Status.WEBCAST_STARTS_IN
            else -> Status.ON_AIR
        }
    }

    fun getEventDate(): String = SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault()).format(Date(start * 1000))

    fun getEventStatusString(): String = (context ?: KMSApplication.get()).getString(
        when (getEventStatus()) {
            Status.WEBCAST_ENDED -> R.string.webcast_ended
            Status.WEBCAST_STARTING_SOON -> R.string.webcast_starting_soon
            Status.WEBCAST_STARTS_IN -> R.string.webcast_starts_in
            Status.LIVE_ENTRY_UPCOMING_EVENT -> R.string.live_upcoming_event
            Status.ON_AIR -> R.string.on_air
        }
    )
}
