/*
 * Pairs a VideoManagerInterface.VideoEvent value with an Android Bundle of extra data. Both come
 * from the constructor, either can be replaced later through its setter, and the bundle is held as
 * given.
 */
package com.alvefen.news.events;

import android.os.Bundle;

import com.alvefen.news.manager.video.VideoManagerInterface;

public class CMGVideoEvent {

    private VideoManagerInterface.VideoEvent videoEvent;
    private Bundle bundle;

    public CMGVideoEvent(VideoManagerInterface.VideoEvent videoEvent, Bundle bundle) {
        this.videoEvent = videoEvent;
        this.bundle = bundle;
    }

    public VideoManagerInterface.VideoEvent getVideoEvent() {
        return videoEvent;
    }

    public void setVideoEvent(VideoManagerInterface.VideoEvent videoEvent) {
        this.videoEvent = videoEvent;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
