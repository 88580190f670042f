/*
 * Wraps one non-null PromoItemBasic under the basic property.
 */
package com.mivavik.arcvideo.model

data class PromoItems(
    val basic: PromoItemBasic
)
