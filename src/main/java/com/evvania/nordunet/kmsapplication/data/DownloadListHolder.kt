package com.evvania.nordunet.kmsapplication.data

import android.content.Context
import com.evvania.kaltura.kmssdk.Models.KMSEntry
import org.json.JSONArray
import java.io.File

/** The downloaded entries, saved by the download code as a JSON array in the app's files. */
object DownloadListHolder {

    @JvmStatic
    fun getInstance() = this

    fun getDownloadList(context: Context): ArrayList<KMSEntry> {
        val list = ArrayList<KMSEntry>()
        val file = File(context.filesDir, "downloads.json")
        if (file.exists()) {
            val array = JSONArray(file.readText())
            for (i in 0 until array.length()) list.add(KMSEntry(array.getJSONObject(i)))
        }
        return list
    }
}
