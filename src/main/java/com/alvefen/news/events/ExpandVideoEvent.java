/*
 * Carries nothing but its type, which is the whole signal to receivers.
 */
package com.alvefen.news.events;

public class ExpandVideoEvent {
    public ExpandVideoEvent() {

    }
}
