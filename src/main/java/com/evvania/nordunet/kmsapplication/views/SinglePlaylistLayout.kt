package com.evvania.nordunet.kmsapplication.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvania.kaltura.kmssdk.Models.KMSEntry
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList
import com.evvania.nordunet.kmsapplication.R
import com.evvania.nordunet.kmsapplication.adapters.AddMediaListAdapter
import kotlinx.android.synthetic.main.single_playlist_layout.view.*

/**
 * A titled section showing the first entries of a list.
 */
class SinglePlaylistLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        inflate(context, R.layout.single_playlist_layout, this)
        single_playlist_list.layoutManager = LinearLayoutManager(context)
    }

    // The form MyPageActivity calls; the arguments after the title are for other kinds of lists and not used here.
    @Suppress("UNUSED_PARAMETER")
    fun initView(activity: Activity, entriesList: KMSEntriesList?, listener: Any?, maxEntries: Int, isLoading: Boolean,
                 title: String, extra1: String?, extra2: String?, extra3: String?, extra4: String?, extra5: String?,
                 extra6: Any?, extra7: String?, extra8: Any?) {
        single_playlist_title.text = title
        val shown = ArrayList<KMSEntry?>(entriesList?.objects.orEmpty().take(maxEntries))
        single_playlist_list.adapter = AddMediaListAdapter(shown, false, false)
    }
}
