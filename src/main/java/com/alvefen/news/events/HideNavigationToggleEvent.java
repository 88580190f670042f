/*
 * Holds no data; only the event's type matters to receivers.
 */
package com.alvefen.news.events;

public class HideNavigationToggleEvent {
    public HideNavigationToggleEvent(){

    }
}
