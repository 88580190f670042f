/*
 * Maps the @url key to url, which has package access, so only code in this package reads it
 * directly.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class MediaPlayer {
	@SerializedName("@url")
	String	url;
}
