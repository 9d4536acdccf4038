/*
 * Shows an empty-state page with an icon, a title, an optional description and an optional action
 * button. The fragment only inflates its layout. The caller must call setup after the view exists
 * to fill it from a PageData and, if an Action is given, to show a button tinted with the app
 * color that runs the action's callback.
 */
package com.evvania.nordunet.kmsapplication.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.evvania.nordunet.kmsapplication.R
import com.evvania.nordunet.kmsapplication.utils.Utils

class EmptyPageFragment : Fragment() {

    data class PageData @JvmOverloads constructor(val iconResId: Int, val title: String, val description: String? = null)
    data class Action(val name: String, val callback: () -> Unit)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_empty_downloads, container, false)
    }

    @JvmOverloads
    fun setup(pageData: PageData, action: Action? = null) {
        // view is null before onCreateView returns and after onDestroyView, so calling setup at
        // those times throws.
        if (view == null) {
            throw IllegalStateException("You should call setup function after the view is inflated")
        }

        with(view!!) {
            findViewById<ImageView> (R.id.empty_page_icon).setImageResource(pageData.iconResId)
            findViewById<TextView> (R.id.empty_page_title).text = pageData.title
            // A null description sets the text to null, and the TextView then shows nothing.
            findViewById<TextView> (R.id.empty_page_description).text = pageData.description


            with (findViewById<Button> (R.id.empty_page_action_btn)) {
                if (action == null) {
                    // GONE also frees the button's layout space.
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = action.name
                    ViewCompat.setBackgroundTintList(
                        this, ColorStateList.valueOf(
                            Utils.getAppColor(activity)
                        )
                    )
                    // Calling setup again replaces this listener with the new action's callback.
                    setOnClickListener { action.callback.invoke() }
                }
            }
        }
    }
}
