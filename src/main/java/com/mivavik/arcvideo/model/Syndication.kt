/*
 * Carries one non-null Boolean flag named search.
 */
package com.mivavik.arcvideo.model

data class Syndication(val search: Boolean)
