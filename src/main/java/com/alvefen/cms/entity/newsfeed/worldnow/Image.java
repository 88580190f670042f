/*
 * One image from a wn:images block. Each field maps a wn: prefixed key (credit, title, URL,
 * caption, dateline and item type) to a plain name.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class Image {

	@SerializedName("wn:credit")
	public String credit;
	@SerializedName("wn:title")
	public String title;
	@SerializedName("wn:url")
	public String url;
	@SerializedName("wn:caption")
	public String caption;
	@SerializedName("wn:dateline")
	public String dateline;
	/**
	 * Kept as a string straight from wn:itemtype, with no enum check.
	 */
	@SerializedName("wn:itemtype")
	public String itemtype;
}
