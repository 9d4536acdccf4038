/*
 * Callback for the multi-source control, with a flag saying whether to show it.
 */
package com.evvania.nordunet.kmsapplication.playkit.localplayer

interface RichControlsClickListener {

    fun onMultiSourceClick(isShow: Boolean)
}
