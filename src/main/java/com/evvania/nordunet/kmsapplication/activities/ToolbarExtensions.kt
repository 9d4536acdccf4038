package com.evvania.nordunet.kmsapplication.activities

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.Toolbar

// Ends a title too long for one line with an ellipsis; call after setting the title.
fun Toolbar.ellipsizeTitle() {
    for (i in 0 until childCount) {
        (getChildAt(i) as? TextView)?.takeIf { TextUtils.equals(it.text, title) }?.apply {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
}
