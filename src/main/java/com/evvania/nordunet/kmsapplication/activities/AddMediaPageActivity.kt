/*
 * Shows a channel's media entries in a paged, selectable list and hands the chosen entry ids back
 * to the screen that opened it. The channel id comes from the launch intent. Page 1 is loaded on
 * create and again on pull-to-refresh. Each request goes through the KMS channels controller,
 * whose callback hides the loading indicators and passes the entries to populateList. populateList
 * rebuilds the adapter for page 1 and appends for later pages, with an endless scroll listener
 * asking for the next page until the total count is reached.
 */
package com.evvania.nordunet.kmsapplication.activities

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evvania.kaltura.kmssdk.Controllers.KMSChannelsController
import com.evvania.kaltura.kmssdk.KMS
import com.evvania.kaltura.kmssdk.Models.KMSChannel
import com.evvania.kaltura.kmssdk.Models.KMSFilter
import com.evvania.kaltura.kmssdk.Models.ListResponse.KMSEntriesList
import com.evvania.nordunet.kmsapplication.R
import com.evvania.nordunet.kmsapplication.adapters.AddMediaListAdapter
import com.evvania.nordunet.kmsapplication.listeners.EndlessRecyclerOnScrollListener
import com.evvania.nordunet.kmsapplication.utils.Utils
import kotlinx.android.synthetic.main.activity_add_media_page.*
import org.apache.commons.lang3.StringUtils

class AddMediaPageActivity: KMSActivity(),
                            SwipeRefreshLayout.OnRefreshListener{

    companion object {
        const val INTENT_CHANNEL_ID = "channelId"
        const val INTENT_ADD_MEDIA_RESULT_CODE = 5458

        /**
         * Launched for a result with INTENT_ADD_MEDIA_RESULT_CODE, so the caller can match the
         * returned ids in its onActivityResult.
         */
        fun startActivity(activity: AppCompatActivity, channelId: String){
            val intent = Intent(activity, AddMediaPageActivity::class.java)
            intent.putExtra(INTENT_CHANNEL_ID, channelId)
            activity.startActivityForResult(intent, INTENT_ADD_MEDIA_RESULT_CODE)
        }
    }

    private val mAppColor by lazy { Utils.getAppColor(this) }
    private val mChannelId by lazy { intent.getStringExtra(INTENT_CHANNEL_ID) }
    /**
     * One filter instance is reused for every request; loadEntries only changes its page, so any
     * other filter settings carry over between loads.
     */
    private val mKmsFilter: KMSFilter = KMSFilter()
    /**
     * Assigned only when page 1 arrives, which is why the Done handler checks isInitialized:
     * tapping Done before the first load does nothing.
     */
    private lateinit var mMediaAdapter:AddMediaListAdapter
    /**
     * Kept so the previous preview listener can be detached before a new one is attached on
     * refresh; otherwise each refresh would stack another listener.
     */
    private var mPreviewScrollListener: RecyclerView.OnScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_add_media_page)
        setupPage()

        // Hidden until a page has loaded, because its click handler acts on the adapter and is
        // wired up in populateList.
        selectAllText.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        loadEntries(1)
    }

    private fun setupPage(){
        // Set Status Bar Color
        Utils.setStatusBarColor(ContextCompat.getColor(this, R.color.white), this)

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        toolbar.title = getString(R.string.playlist_add_media)
        toolbar.ellipsizeTitle()
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayscale1))

        // Back button
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.close_icon)?.apply {
            setColorFilter(ContextCompat.getColor(applicationContext, R.color.grayscale1), PorterDuff.Mode.SRC_ATOP)
            mutate()
        }
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Done
        doneText.text = StringUtils.capitalize(getString(R.string.ivq_done))
        doneText.setTextColor(mAppColor)
        doneText.setOnClickListener {
            if (this::mMediaAdapter.isInitialized) {
                val returnIntent = Intent()
                // Returned under the key entriesIds as one comma-joined string, e.g. ids a and b
                // give "a,b"; with nothing selected the string is empty.
                returnIntent.putExtra("entriesIds", mMediaAdapter.selectedEntriesIds.joinToString(","))
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }

        swipeRefreshLayout.setColorSchemeColors(mAppColor)
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    override fun onRefresh() {
        // Load first page
        loadEntries(1)
        // Records the time when the request is issued, not when it completes.
        setLastUpdateTime(System.currentTimeMillis())
    }

    /**
     * Held across loads so a new first page can remove the old paging listener and the last page
     * can stop paging.
     */
    private var mEndlessRecyclerOnScrollListener: EndlessRecyclerOnScrollListener? = null
    fun loadEntries(page: Int){
        mKmsFilter.setPage(page)

        val kms = KMS.getInstance(this)
        // The callbacks capture page, so populateList can tell whether to rebuild the list or
        // append to it.
        kms.getChannelsController().getChannel(mChannelId, mKmsFilter, object: KMSChannelsController.OnGetChannelsListener{
            override fun onGetChannelCompleted(channel: KMSChannel) {
                progressBar.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false

                // A channel with no entries list is treated as empty, so page 1 still resets the
                // count text and the adapter.
                val entries = channel.entries ?: KMSEntriesList()
                populateList(entries, page)
            }

            override fun onGetChannelFailed() {
                progressBar.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false

                // Show failed
                Utils.generateAlert(this@AddMediaPageActivity, R.string.failed_to_load_entry)
            }
        })
    }

    private fun populateList(entries: KMSEntriesList, page: Int){
        if (page == 1) {
            countMediaText.text =
                if (entries.getTotalCount() == 1) {
                    getString(R.string.one_media)
                } else {
                    getString(R.string.x_medias, entries.getTotalCount())
                }

            // Example: 20 objects returned with a total count of 45 gives hasMore true, so paging
            // is set up.
            val hasMore = entries.objects.size < entries.getTotalCount()
            mMediaAdapter = AddMediaListAdapter(entries.objects, hasMore)

            media_recycler_view.layoutManager = LinearLayoutManager(this)
            media_recycler_view.adapter = mMediaAdapter

            mPreviewScrollListener?.let {
                mPreviewHelper.detachScrollParent(media_recycler_view, it)
            }
            mPreviewScrollListener = mPreviewHelper.attachScrollParent(media_recycler_view, mMediaAdapter)

            // Posted so the preview request runs after the RecyclerView has laid out its new
            // children.
            media_recycler_view.post {
                mPreviewHelper.requestPreview(media_recycler_view, Rect(), mMediaAdapter)
            }

            // Setup Pagging
            if (hasMore) {
                mEndlessRecyclerOnScrollListener?.let {
                    media_recycler_view.removeOnScrollListener(it)
                }

                val layoutManager = media_recycler_view.layoutManager as LinearLayoutManager
                mEndlessRecyclerOnScrollListener = object : EndlessRecyclerOnScrollListener(layoutManager) {
                    override fun onLoadMore(currentPage: Int) {
                        loadEntries(currentPage)
                    }
                }
                media_recycler_view.addOnScrollListener(mEndlessRecyclerOnScrollListener as EndlessRecyclerOnScrollListener)
            }

        } else { // Pagging
            // One is subtracted from the adapter's item count before adding the new page. Example:
            // itemCount 21 plus 20 new objects gives 40, which is below 45, so paging continues.
            // With 25 new objects the sum is 45, which is not below 45, so the scroll listener is
            // removed.
            val hasMore = (mMediaAdapter.itemCount -1 + entries.objects.size)  < entries.getTotalCount()
            mMediaAdapter.addEntries(entries.objects, hasMore)
            if (!hasMore) {
                mEndlessRecyclerOnScrollListener?.let {
                    media_recycler_view.removeOnScrollListener(it)
                }
            }
        }

        // Once a page loads, the select-all toggle is shown and its state and label are reset.
        var isSelectedAll = false
        selectAllText.visibility = View.VISIBLE
        selectAllText.text = getString(R.string.select_all)
        selectAllText.setTextColor(mAppColor)
        // isSelectedAll is a local captured by this lambda. Each loaded page therefore resets the
        // toggle to false and the label to Select all, even if entries were selected before.
        selectAllText.setOnClickListener{
            if (isSelectedAll) {
                selectAllText.text = getString(R.string.select_all)
                mMediaAdapter.unselectAll()
            } else {
                selectAllText.text = getString(R.string.unselect_all)
                mMediaAdapter.selectAll()
            }
            // Flipped after acting, so the next tap does the opposite of this one.
            isSelectedAll = !isSelectedAll
        }
    }
}
