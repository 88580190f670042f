/*
 * Breaking-news record with public string fields and a nested Content part that holds title,
 * author, description, link, media url and time. Content is a non-static inner class.
 */
package com.alvefen.news.entities.breaking_news;

public class News {
    public String headline;
    public String headline_type;
    public String content_type;
    public String expires;
    public Content content;

    public class Content {
        public String title;
        public String author;
        public String description;
        public String link;
        public String media_url;
        public String time;
    }
}
