package com.alvefen.news.events;

public class UpdateVideoProgressEvent {
    private long duration;
    private long time;

    public UpdateVideoProgressEvent(long duration, long time) {
        this.duration = duration;
        this.time = time;
    }

    public long getDuration() {
        return duration;
    }

    public long getTime() {
        return time;
    }
}
