/*
 * Top-level medley response: errors, paging details, an Entities array, actions and links.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class NewsResponse{
	public Errors errors;
	public EntityDetails details;
	public Entities[] entities;
	public String[] actions;
	public Links[] links;
}
