/*
 * Maps the wn:image key to an Image array inside an item's wn:images block.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class Images {
	@SerializedName("wn:image")
	public Image[] images;
}
