/*
 * Event with one public flag, which is true when muted.
 */
package com.alvefen.news.events;

public class MuteChangeEvent {
    public boolean isMuted;

    public MuteChangeEvent(boolean isMuted) {
        this.isMuted = isMuted;
    }
}
