/*
 * Event that carries a long duration and an int time, both fixed at construction. The two values
 * have different widths, and no units are fixed here.
 */
package com.alvefen.news.events;

public class UpdateVideoProgressEvent {
    private long duration;
    private int time;

    public UpdateVideoProgressEvent(long duration, int time) {
        this.duration = duration;
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public int getTime() {
        return time;
    }
}
