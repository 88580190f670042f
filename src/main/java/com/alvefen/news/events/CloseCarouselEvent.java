/*
 * Data-free event; its class alone identifies the signal it gives.
 */
package com.alvefen.news.events;

public class CloseCarouselEvent {
    public CloseCarouselEvent() {

    }
}
