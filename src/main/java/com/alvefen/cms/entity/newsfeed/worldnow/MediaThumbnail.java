/*
 * Maps the @url key of a thumbnail; Item holds media:thumbnail as Object rather than this type.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class MediaThumbnail {
	@SerializedName("@url")
	public String url;
}
