/*
 * Holds a video's extra settings as an immutable data class that Gson fills from JSON, with nested
 * Advertising and two PublishedBy records.
 */
package com.mivavik.arcvideo.model

import com.google.gson.annotations.SerializedName

/**
 * Only lastPublished and firstPublished are renamed, read from JSON keys lastPublishedBy and
 * firstPublishedBy; other keys match property names.
 */
data class AdditionalProperties(
    val trackAsPool: Boolean,
    val subsection: String,
    val videoCategory: String,
    val gifAsThumbnail: Boolean,
    val videoId: String,
    val vertical: Boolean,
    val embedContinuousPlay: Boolean,
    val published: Boolean,
    val imageResizerUrls: List<String>,
    val advertising: Advertising,
    val videoAdZone: String,
    @SerializedName("lastPublishedBy")
    val lastPublished: PublishedBy,
    val platform: String,
    val playVideoAds: Boolean,
    val playlist: String,
    val forceClosedCaptionsOn: Boolean,
    val doNotShowTranscripts: Boolean,
    val useVariants: Boolean,
    val playlistTags: List<String>,
    @SerializedName("firstPublishedBy")
    val firstPublished: PublishedBy
)
