/*
 * Empty marker event that receivers recognize by its class alone.
 */
package com.alvefen.news.events;

public class HideMMCArrowsEvent {

    public HideMMCArrowsEvent() {

    }
}
