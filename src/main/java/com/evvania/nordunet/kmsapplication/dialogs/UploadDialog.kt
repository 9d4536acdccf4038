/*
 * Shows a cancelable, title-less dialog offering three upload choices (video, audio, image). Each
 * choice is a clickable row whose label comes from a string resource and whose icon is tinted with
 * the color returned by Utils.getAppColor. Tapping a row first closes the dialog, then passes the
 * matching FileUtils.MediaType to the listener given at construction, so the caller decides what
 * happens next.
 */
package com.evvania.nordunet.kmsapplication.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evvania.nordunet.kmsapplication.R
import com.evvania.nordunet.kmsapplication.utils.FileUtils
import com.evvania.nordunet.kmsapplication.utils.Utils

class UploadDialog(context: Context, private val onUploadClickListener: OnUploadClickListener) : Dialog(context) {

    interface OnUploadClickListener {
        fun onUploadMediaClick(mediaType: FileUtils.MediaType)
    }

    interface OnUploadDialogDismissListener {
        fun onUploadDialogDismiss()
    }

    init {
        // Back press cancels the dialog without reaching onUploadClickListener, so the caller gets
        // no media type in that case.
        setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android throws once content has been added to
        // the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.upload_dialog_layout)

        // capitalize changes only the first character, so "upload" becomes "Upload" and the rest
        // of the string is kept as it is.
        findViewById<TextView>(R.id.uploadTitleTextView).text = context.getString(R.string.upload).capitalize()
        findViewById<TextView>(R.id.uploadVideoTextView).text = context.getString(R.string.video).capitalize()
        findViewById<TextView>(R.id.uploadAudioTextView).text = context.getString(R.string.audio).capitalize()
        findViewById<TextView>(R.id.uploadImageTextView).text = context.getString(R.string.image).capitalize()

        // The int overload of setColorFilter tints the icon in SRC_ATOP mode.
        findViewById<ImageView>(R.id.uploadVideoImageView).setColorFilter(Utils.getAppColor(context))
        findViewById<ImageView>(R.id.uploadAudioImageView).setColorFilter(Utils.getAppColor(context))
        findViewById<ImageView>(R.id.uploadImageImageView).setColorFilter(Utils.getAppColor(context))

        findViewById<LinearLayout>(R.id.uploadVideoLinearLayout).setOnClickListener {
            // Dismissing before the callback means the dialog is already closing when the listener
            // reacts, for example by opening a picker.
            dismiss()
            onUploadClickListener.onUploadMediaClick(FileUtils.MediaType.VIDEO)
        }

        findViewById<LinearLayout>(R.id.uploadAudioLinearLayout).setOnClickListener {
            dismiss()
            onUploadClickListener.onUploadMediaClick(FileUtils.MediaType.AUDIO)
        }

        findViewById<LinearLayout>(R.id.uploadImageLinearLayout).setOnClickListener {
            dismiss()
            onUploadClickListener.onUploadMediaClick(FileUtils.MediaType.IMAGE)
        }
    }
}
