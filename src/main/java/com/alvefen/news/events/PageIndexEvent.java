/*
 * Event that carries an int page index fixed at construction.
 */
package com.alvefen.news.events;

public class PageIndexEvent {
    private int index;

    public PageIndexEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
