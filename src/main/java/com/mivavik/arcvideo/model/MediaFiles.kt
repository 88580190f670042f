/*
 * Pairs a mezzanine string with media file entries kept as raw org.json JSONObjects.
 */
package com.mivavik.arcvideo.model

import org.json.JSONObject

data class MediaFiles(
    val mezzanine: String,
    val mediaFilesList: List<JSONObject>
)
