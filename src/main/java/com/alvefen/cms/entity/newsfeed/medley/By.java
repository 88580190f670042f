/*
 * Holds one byline entry from a feed item's by array, keeping only the name.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class By {
	public String name;
}
