/*
 * Three public string fields describing a feed header; no logic.
 */
package com.alvefen.news.entities.breaking_news;

public class Feed {
    public String updated;
    public String publisher;
    public String site_id;
}
