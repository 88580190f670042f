/*
 * Immutable record of a publisher's email, name and lastname strings.
 */
package com.mivavik.arcvideo.model

data class PublishedBy(
    val email: String,
    val name: String,
    val lastname: String
)
