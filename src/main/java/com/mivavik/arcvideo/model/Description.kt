/*
 * Holds a single non-null basic description string.
 */
package com.mivavik.arcvideo.model

data class Description(
    val basic: String
)
