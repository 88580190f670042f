/*
 * Carries no state; only its type distinguishes it from other events.
 */
package com.alvefen.news.events;

public class CollapseCompletedEvent {
    public CollapseCompletedEvent() {

    }
}
