/*
 * Maps the @url and @type keys of an item's enclosure to url and type.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class Enclosure {
	@SerializedName("@url")
	public String url;
	@SerializedName("@type")
	public String type;
}
