/*
 * Event that carries a list position, set after construction through its setter. The position
 * defaults to 0.
 */
package com.alvefen.news.events;

public class AutoplayVideoEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
