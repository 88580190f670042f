/*
 * Groups subtitle entries in list order; an empty list means no subtitle is listed.
 */
package com.mivavik.arcvideo.model

data class SubtitleUrls(val urls: List<SubtitleUrl>)
