/*
 * Read-only gallery record with title, author, publish date, primary category and a list of
 * CoreImage entries. The package-private fields have no setters, so only same-package code or
 * reflection can fill them.
 */
package com.alvefen.cms.entity.newsfeed.core;

import java.util.List;

public class CoreGallery {

    String title;
    String author;
    String pub_date;
    String primary_category;
    List<CoreImage> images;

    public String getTitle() {
        return title;
    }
    public String getAuthor() {
        return author;
    }
    public String getPub_date() {
        return pub_date;
    }
    public String getPrimary_category() {
        return primary_category;
    }
    public List<CoreImage> getImages() {
        return images;
    }
}
