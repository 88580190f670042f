// Stand-in for the Arc video SDK's server-side ad insertion URLs (com.mivavik.arcvideo.model), which no registry serves.
package com.mivavik.arcvideo.model

data class AdInsertionUrls(
    val mt_root: String?,
    val mt_session: String?
)
