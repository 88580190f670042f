/*
 * Channel of an Rss feed: metadata strings plus an Item array, so each entry maps to the Item
 * fields.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

public class Channel {
	public String language;
	public String copyright;
	public String lastBuildDate;
	public Item[] item;
	public String title;
	public String link;
	public String generator;
	public String description;
}
