/*
 * Event that exposes a video url through a read-only getter.
 */
package com.alvefen.news.events;

public class AdsCompletedEvent {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
