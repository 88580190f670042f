/*
 * Event that carries a playing flag fixed at construction and read through isPlaying.
 */
package com.alvefen.news.events;

public class PlayIconEvent {
    private boolean playing;

    public PlayIconEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
