/*
 * Event that carries the int position of a clicked item, fixed at construction.
 */
package com.alvefen.news.events;

public class MMCVideoPlayerClick {
    private int position;

    public MMCVideoPlayerClick(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
