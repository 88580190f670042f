/*
 * Outer wrapper of a news response, whose rss member holds the Rss and channel.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

public class RssNewsResult {
	public Rss rss;
}
