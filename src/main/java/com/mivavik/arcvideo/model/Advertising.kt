/*
 * Holds a video's advertising switches and ad settings as an immutable data class.
 */
package com.mivavik.arcvideo.model

/**
 * Only adInsertionUrls, enableAdInsertion and videoAdZone are nullable, so readers must null-check
 * them.
 */
data class Advertising(
    val adInsertionUrls: AdInsertionUrls?,
    val forceAd: Boolean,
    val playAds: Boolean,
    val playVideoAds: Boolean,
    val enableAutoPreview: Boolean,
    val commercialAdNode: String,
    val autoPlayPreroll: Boolean,
    val allowPrerollOnDomain: Boolean,
    val enableAdInsertion: Boolean?,
    val videoAdZone: String?
)
