/*
 * Immutable record of one credit, holding its type, name and org strings.
 */
package com.mivavik.arcvideo.model

data class CreditsBy(
    val type: String,
    val name: String,
    val org: String
)
