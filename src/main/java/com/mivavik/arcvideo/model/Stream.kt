/*
 * Describes one playable stream with its frame size, bitrate, provider and URL; Gson maps the JSON
 * "stream_type" key onto streamType.
 */
package com.mivavik.arcvideo.model

import com.google.gson.annotations.SerializedName

/**
 * filesize is a Long, so sizes above the Int limit of 2,147,483,647 still fit, while height, width
 * and bitrate stay Int.
 */
data class Stream(val height: Int,
                  val width: Int,
                  val filesize: Long,
                  @SerializedName("stream_type") val streamType: String,
                  val url: String,
                  val bitrate: Int,
                  val provider: String)
