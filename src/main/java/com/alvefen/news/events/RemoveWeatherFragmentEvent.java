/*
 * Event that carries the int position of a weather fragment, fixed at construction and read
 * through getPosition.
 */
package com.alvefen.news.events;

public class RemoveWeatherFragmentEvent {
    private int position;

    public RemoveWeatherFragmentEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
