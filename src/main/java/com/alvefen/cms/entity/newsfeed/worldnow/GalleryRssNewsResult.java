/*
 * Outer wrapper of a gallery response, whose rss member holds the GalleryRss.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

public class GalleryRssNewsResult {
	public GalleryRss rss;
}
