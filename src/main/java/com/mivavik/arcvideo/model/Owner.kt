/*
 * Holds the owner's name as a single non-null string.
 */
package com.mivavik.arcvideo.model

data class Owner(
    val name: String
)
