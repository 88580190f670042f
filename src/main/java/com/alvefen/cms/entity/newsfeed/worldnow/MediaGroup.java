/*
 * Maps media:content to an untyped Object, so a single MediaContent-shaped value or a list both
 * fit, and callers must check which one arrived.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class MediaGroup {
	@SerializedName("media:content")
	public Object mediaContent;
}
