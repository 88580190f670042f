/*
 * One surfaced feature, mapping the wn:type, wn:status and wn:id keys. Its item member has no
 * serialized name, so it uses the key item.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class Feature {
	@SerializedName("wn:type")
	public String type;
	@SerializedName("wn:status")
	public String status;
	public Item item;
	@SerializedName("wn:id")
	public String id;
}
