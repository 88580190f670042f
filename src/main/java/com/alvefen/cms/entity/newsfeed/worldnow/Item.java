/*
 * One RSS entry of a Channel or a Feature. Namespaced keys such as wn:storyid and media:group map
 * to plain Java names. Link, body images, surfaceable features and the thumbnail are untyped
 * Objects, so any JSON shape is accepted there and callers must check the type. Images, datelines,
 * enclosure and media group map to the typed classes in this package.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

import com.google.gson.annotations.SerializedName;

public class Item{

	public String description;
	/**
	 * Declared as Object, so a plain string or a nested object both fit.
	 */
	public Object link;
	public String title;
	public String pubDate;
	public Source source;
	@SerializedName("wn:storyid")
	public String storyId;
	@SerializedName("wn:datelines")
	public Datelines datelines;
	@SerializedName("wn:bodyimages")
	public BodyImages bodyImages;
	@SerializedName("wn:images")
	public Images imageCollection;
	@SerializedName("wn:featuretype")
	public String featureType;
	public Enclosure enclosure;
	@SerializedName("wn:surfaceable")
	public Surfaceable surfaceable;
	/**
	 * Declared as Object, not MediaThumbnail, so the value stays untyped after mapping.
	 */
	@SerializedName("media:thumbnail")
	public Object mediaThumbnail;
	@SerializedName("media:group")
	public MediaGroup mediaGroup;
}
