/*
 * Holds the media type enum: video, audio and image.
 */
package com.evvania.nordunet.kmsapplication.utils

object FileUtils {
    enum class MediaType { VIDEO, AUDIO, IMAGE }
}
