/*
 * Marker event with no data; only its type is meaningful to receivers.
 */
package com.alvefen.news.events;

public class CitySelectionChangedEvent {
    public CitySelectionChangedEvent(){

    }
}
