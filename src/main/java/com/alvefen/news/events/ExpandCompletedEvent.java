/*
 * Holds no state; the event type by itself is the complete message.
 */
package com.alvefen.news.events;

public class ExpandCompletedEvent {
    public ExpandCompletedEvent() {

    }
}
