/*
 * Holder of a url, a title and an ad tag with no setters. newInstance only forwards to the public
 * constructor, so both ways build the same object.
 */
package com.alvefen.cms.entity.core;

public class WebSelection {

    private String url;
    private String title;
    private String adTag;

    public static WebSelection newInstance(String url, String title, String adTag)
    {
        return new WebSelection(url, title, adTag);
    }

    public WebSelection(String url, String title, String adTag) {
        this.url = url;
        this.title = title;
        this.adTag = adTag;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getAdTag() {
        return adTag;
    }
}
