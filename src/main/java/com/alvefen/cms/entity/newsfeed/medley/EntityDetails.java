/*
 * Paging summary of a NewsResponse; start index, total results and page size are all kept as
 * strings.
 */
package com.alvefen.cms.entity.newsfeed.medley;

public class EntityDetails {
	public String start_index;
	public String total_results;
	public String headline;
	public String items_per_page;
}
