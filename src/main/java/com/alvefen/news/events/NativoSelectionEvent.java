/*
 * Event that holds a landing page url plus two ints, a RecyclerView hash and a view id. All three
 * are fixed at construction and exposed only through getters. The hash is an int the sender
 * computes, not a reference to the view.
 */
package com.alvefen.news.events;

public class NativoSelectionEvent {
    private String landingPageUrl;
    private int recyclerViewHash;
    private int viewId;

    public NativoSelectionEvent(String landingPageUrl, int recyclerViewHash, int viewId) {
        this.landingPageUrl = landingPageUrl;
        this.recyclerViewHash = recyclerViewHash;
        this.viewId = viewId;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public int getRecyclerViewHash() {
        return recyclerViewHash;
    }

    public int getViewId() {
        return viewId;
    }
}
