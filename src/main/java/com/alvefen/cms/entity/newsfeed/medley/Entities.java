/*
 * One record in a NewsResponse entities array, with headline, body, dates, tease image and topics.
 * Its details member adds nested Items lists, and provider gives the source attribution. Every
 * field is public and set directly, with no logic.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class Entities {
	public String version;
	public String canonical_url;
	public String item_class;
	public String headline;
	public String originating_site;
	public String guid;
	public String description;
	public String slugline;
	public String content_modified;
	public String primary_category;
	public String teaseimage_url;
	public String media_url;
	/**
	 * The tease image width and height are int fields, so they read as zero when never set, not
	 * null.
	 */
	public int teaseimage_width;
	public String[] topics;
	public int teaseimage_height;
	public String content_updated;
	public String pub_date;
	public String body_content;
	public Details details;
	public Provider provider;
}
