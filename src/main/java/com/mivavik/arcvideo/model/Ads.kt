/*
 * Wraps a list of AdInfo entries in one ads field.
 */
package com.mivavik.arcvideo.model

data class Ads(
    val ads: List<AdInfo>
)
