/*
 * Source of an item, mapping @url to url and #text to the source's text content.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class Source{
	@SerializedName("@url")
	public String url;
	@SerializedName("#text")
	public String text;
}
