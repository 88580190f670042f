/*
 * Pairs a basic headline with a meta title that Gson fills from the meta_title key.
 */
package com.mivavik.arcvideo.model

import com.google.gson.annotations.SerializedName

data class Headlines(
    val basic: String,
    @SerializedName("meta_title") val metaTitle: String
)
