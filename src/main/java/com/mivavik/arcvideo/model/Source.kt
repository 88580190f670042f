/*
 * Names a source and the system it belongs to; Gson maps the JSON "edit_url" key onto editUrl.
 */
package com.mivavik.arcvideo.model

import com.google.gson.annotations.SerializedName

data class Source(val name: String,
                val system: String,
                @SerializedName("edit_url") val editUrl: String)
