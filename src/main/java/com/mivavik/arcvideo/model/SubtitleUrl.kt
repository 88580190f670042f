/*
 * Pairs a subtitle format label with the URL of that subtitle file.
 */
package com.mivavik.arcvideo.model

data class SubtitleUrl(val format: String, val url: String)
