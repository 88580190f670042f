/*
 * One tease in ItemDetails.teases, with its lead item, headline, categories and RelatedObjects
 * list. override_related_objects is a string, not a boolean.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class Teases {
	public LeadRelated lead_related;
	public String description;
	public String[] categories;
	public RelatedObjects[] related_objects;
	public String originating_site;
	public String headline;
	public String override_related_objects;
	public String[] subcollections;
}
