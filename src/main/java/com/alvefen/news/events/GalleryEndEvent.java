/*
 * Empty event class; its type alone tells receivers what happened.
 */
package com.alvefen.news.events;

public class GalleryEndEvent {
    public GalleryEndEvent() {

    }
}
