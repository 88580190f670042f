/*
 * Holds the text of one tag; Taxonomy keeps these in its tags list.
 */
package com.mivavik.arcvideo.model

data class Tag(val text: String)
