/*
 * Gallery variant of Channel; item is an untyped Object here, not an Item array, so callers must
 * inspect its runtime shape.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

public class GalleryChannel{
	public String language;
	public String copyright;
	public String lastBuildDate;
	public String title;
	public String link;
	public String generator;
	public String description;
	public Object item;
}
