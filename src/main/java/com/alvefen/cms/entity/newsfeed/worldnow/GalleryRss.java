/*
 * Root of a gallery feed, holding its GalleryChannel.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

public class GalleryRss {
	public GalleryChannel channel;
}
