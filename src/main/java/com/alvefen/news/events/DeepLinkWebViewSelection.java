/*
 * Event that carries one url string for a web view, fixed at construction.
 */
package com.alvefen.news.events;

public class DeepLinkWebViewSelection {
    private String url;

    public DeepLinkWebViewSelection(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
