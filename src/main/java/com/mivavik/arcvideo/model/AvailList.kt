/*
 * Holds a mutable, nullable list of video ad avails, which defaults to null.
 */
package com.mivavik.arcvideo.model

data class AvailList(var avails: List<VideoAdAvail>? = null)
