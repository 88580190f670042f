/*
 * Event with a newCity flag, which the no-argument constructor leaves false.
 */
package com.alvefen.news.events;

public class WeatherRefreshEvent {
    public boolean newCity;

    public WeatherRefreshEvent() {
    }

    public WeatherRefreshEvent(boolean newCity) {
        this.newCity = newCity;
    }
}
