/*
 * Wraps a single non-null Scheduling value under the scheduling property.
 */
package com.mivavik.arcvideo.model

data class Planning(
    val scheduling: Scheduling
)
