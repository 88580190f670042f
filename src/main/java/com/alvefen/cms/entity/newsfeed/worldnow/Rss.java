/*
 * Root of a news feed, holding its Channel.
 */
package com.alvefen.cms.entity.newsfeed.worldnow;

public class Rss {
	public Channel channel;
}
