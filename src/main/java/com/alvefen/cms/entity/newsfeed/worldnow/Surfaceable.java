/*
 * Maps wn:feature to an untyped Object, so one feature or several fit; callers must check the
 * shape.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class Surfaceable{
	@SerializedName("wn:feature")
	public Object features;
}
