/*
 * Describes one site record; Gson reads the JSON "_id" key into id, while every other property
 * matches its JSON key by name.
 */
package com.mivavik.arcvideo.model

import com.google.gson.annotations.SerializedName

data class Site(val type: String,
                @SerializedName("_id") val id: String,
                val version: String,
                val name: String,
                val path: String,
                val primary: Boolean)
