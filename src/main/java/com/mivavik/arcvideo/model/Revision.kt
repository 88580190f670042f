/*
 * Holds a single revision value, published, as a plain string; nothing here parses or checks its
 * contents.
 */
package com.mivavik.arcvideo.model

data class Revision(val published: String)
