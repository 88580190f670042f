/*
 * Carries no data; receivers respond to its type alone.
 */
package com.alvefen.news.events;

public class GalleryZoomFragmentSVEvent {
    public GalleryZoomFragmentSVEvent() {

    }
}
