/*
 * Wraps the basic subheadline text in a one-field holder.
 */
package com.mivavik.arcvideo.model

data class Subheadlines(val basic: String)
