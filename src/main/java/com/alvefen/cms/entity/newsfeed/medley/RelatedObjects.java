/*
 * One related object in a tease; is_external flags a link outside the site.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class RelatedObjects {
	public boolean is_external;
	public String link;
	public String ct;
	public String ct_id;
	public String title;
	public String mobile;
	public String object_id;
}
