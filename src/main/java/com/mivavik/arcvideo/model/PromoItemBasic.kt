/*
 * Describes a basic promo item with type, version, credits, URL, and integer width and height.
 */
package com.mivavik.arcvideo.model

data class PromoItemBasic(
    val type: String,
    val version: String,
    val credits: Credits,
    val url: String,
    val width: Int,
    val height: Int
)
