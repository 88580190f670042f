/*
 * Event that carries one video url string fixed at construction.
 */
package com.alvefen.news.events;

public class DeepLinkVideoSelection {
    private String url;

    public DeepLinkVideoSelection(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
