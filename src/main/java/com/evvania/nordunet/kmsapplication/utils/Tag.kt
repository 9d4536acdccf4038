/*
 * A value pairing a tag's text with its color string; two tags are equal when both fields match.
 */
package com.evvania.nordunet.kmsapplication.utils

data class Tag(val text: String, val colorHex: String)
