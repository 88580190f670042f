/*
 * Maps the wn:bodyimage key into an untyped Object, so any JSON shape there is kept without a
 * fixed class.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class BodyImages {
	@SerializedName("wn:bodyimage")
	public Object bodyImage;
}
