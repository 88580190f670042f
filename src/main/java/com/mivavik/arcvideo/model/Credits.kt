/*
 * Wraps the list of credit entries, each one a CreditsBy record.
 */
package com.mivavik.arcvideo.model

data class Credits(
    val by: List<CreditsBy>
)
