/*
 * Source of a record, giving guid, name, URL, type, use restriction and attribution text.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class Provider {
	public String use_restriction;
	public String guid;
	public String url;
	public String type;
	public String name;
	public String attribution;
}
