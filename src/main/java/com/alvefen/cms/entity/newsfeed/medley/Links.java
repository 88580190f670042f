/*
 * One link of a NewsResponse, pairing a rel string with its href.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class Links {
	public String rel;
	public String href;
}
