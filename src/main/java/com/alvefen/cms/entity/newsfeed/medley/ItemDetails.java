/*
 * Details block of an Items record, holding status, categories, teases and nested Items.
 * Items.isPremium reads its premium field. The tease image height is an int while the width is a
 * string, so code that compares them must convert one of the two.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class ItemDetails{
	public String pub_status;
	public String[] subcollections;
	public String page_title;
	public String version_created;
	public String description;
	/**
	 * Items.isPremium reads this as a case-insensitive match on premium; null counts as not
	 * premium.
	 */
	public String premium;
	public String django_id;
	public int teaseimage_height;
	public boolean prominent;
	public Provider provider;
	public Items[] items;
	public String id;
	public String[] categories;
	public String lead_related;
	public String teaseimage_width;
	public String indexed_date;
	public Teases[] teases;
	public String content_updated;
	public String django_ct;
	public String[] highlights;
}
