/*
 * Event that carries an int position, pos, fixed at construction.
 */
package com.alvefen.news.events;

public class ResetViewEvent {
    private int pos;

    public ResetViewEvent(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
