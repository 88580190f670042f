// Stand-in for the Arc video SDK's ArcVideoStream (com.mivavik.arcvideo.model), which no registry serves: one video
// of the Arc video API's findByUuid answer (an ANS video), with the parts the app reads: its streams, its additional
// properties (advertising and ad insertion URLs) and its duration in milliseconds.
package com.mivavik.arcvideo.model

import com.google.gson.annotations.SerializedName

data class ArcVideoStream(
    val streams: List<Stream>,
    @SerializedName("additional_properties")
    val additionalProperties: AdditionalProperties,
    val duration: Long
)
