/*
 * Carries an optional error message, which is null when none is given.
 */
package com.mivavik.arcvideo.model

data class Error(val message: String? = null)
