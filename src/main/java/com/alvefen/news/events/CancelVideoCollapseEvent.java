/*
 * Carries no fields; the event type itself is the whole message.
 */
package com.alvefen.news.events;

public class CancelVideoCollapseEvent {
    public CancelVideoCollapseEvent() {

    }
}
