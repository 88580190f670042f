/*
 * Empty event; its class alone is the signal, with no data.
 */
package com.alvefen.news.events;

public class HideAdEvent {
    public HideAdEvent() {

    }
}
