/*
 * Maps the wn:dateline key to a single dateline string.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class Datelines{
	@SerializedName("wn:dateline")
	public String dateline;
}
