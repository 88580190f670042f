/*
 * Groups tags, sites and SEO keywords; Gson maps "primary_site" and "seo_keywords" onto camel-case
 * properties, and primarySite and sites both reuse Site.
 */
package com.mivavik.arcvideo.model

import com.google.gson.annotations.SerializedName

data class Taxonomy(val tags: List<Tag>,
                    @SerializedName("primary_site") val primarySite: Site,
                    val sites: List<Site>,
                    @SerializedName("seo_keywords") val seoKeywords: List<String>)
