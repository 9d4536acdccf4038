/*
 * Builds one TextView per tag, each coloured from the tag's hex string, and rebuilds all of them
 * on every setTagList call. Text size and background resource are read only while the views are
 * built, so changing them takes effect at the next setTagList.
 */
package com.evvania.nordunet.kmsapplication.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.evvania.nordunet.kmsapplication.utils.Tag

/**
 * A row of tags, one TextView per tag in the tag's colour.
 */
class TagView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    class TagAdapter {
        var textSizeSp = 14

        fun setTagTextSize(sp: Int) {
            textSizeSp = sp
        }
    }

    val adapter = TagAdapter()
    private var tagBackgroundRes = 0

    fun setTagBackgroundRes(res: Int) {
        tagBackgroundRes = res
    }

    fun setTagList(list: List<Tag>) {
        removeAllViews()
        list.forEach { tag ->
            addView(TextView(context).apply {
                text = tag.text
                textSize = adapter.textSizeSp.toFloat()
                // Color.parseColor throws IllegalArgumentException on a malformed string, which
                // stops the loop and leaves only the tags added so far.
                setTextColor(Color.parseColor(tag.colorHex))
                // 0 means no resource was set, and the TextView keeps its default background.
                if (tagBackgroundRes != 0) setBackgroundResource(tagBackgroundRes)
            })
        }
    }
}
