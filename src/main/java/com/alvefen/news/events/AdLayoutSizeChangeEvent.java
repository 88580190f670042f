/*
 * Carries no data; its type alone tells receivers that the ad layout size changed.
 */
package com.alvefen.news.events;

public class AdLayoutSizeChangeEvent {
    public AdLayoutSizeChangeEvent() {

    }
}
