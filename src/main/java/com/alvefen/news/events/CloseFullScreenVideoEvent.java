/*
 * No payload; the class type is the only information this event carries.
 */
package com.alvefen.news.events;

public class CloseFullScreenVideoEvent {
    public CloseFullScreenVideoEvent() {

    }
}
