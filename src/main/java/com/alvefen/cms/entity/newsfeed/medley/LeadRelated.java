/*
 * Lead item in a tease, with size, URI, headline and page all kept as strings.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class LeadRelated {
	public String height;
	public String width;
	public String uri;
	public String headline;
	public String page;
}
