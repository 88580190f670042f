/*
 * Details block nested in an Entities record; both items and related_objects reuse the Items type,
 * so each entry has Items' full field set.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class Details {
	public String lead_related;
	public String[] highlights;
	public Items[] items;
	public String page_title;
	public String django_id;
	public Items[] related_objects;
	public String media_url;
	public Provider provider;
}
