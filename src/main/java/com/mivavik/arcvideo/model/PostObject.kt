/*
 * Immutable pair of a manifest URL string and a tracking URL string.
 */
package com.mivavik.arcvideo.model

data class PostObject(val manifestUrl: String, val trackingUrl: String)
