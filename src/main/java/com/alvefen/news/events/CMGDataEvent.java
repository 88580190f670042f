/*
 * Bundles a VideoManagerInterface.DataEvent value with a string key and an Android Bundle. All
 * three are given to the constructor, and each can be replaced later by a setter.
 */
package com.alvefen.news.events;

import android.os.Bundle;

import com.alvefen.news.manager.video.VideoManagerInterface;

public class CMGDataEvent {
    private VideoManagerInterface.DataEvent dataEvent;
    private String dataKey;
    private Bundle bundle;

    public CMGDataEvent(VideoManagerInterface.DataEvent dataEvent, String dataKey, Bundle bundle) {
        this.dataEvent = dataEvent;
        this.dataKey = dataKey;
        this.bundle = bundle;
    }

    /**
     * getS and setS are the accessors for dataKey, even though their names differ from the field.
     */
    public String getS() {
        return dataKey;
    }

    public void setS(String dataKey) {
        this.dataKey = dataKey;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public VideoManagerInterface.DataEvent getDataEvent() {
        return dataEvent;
    }

    public void setDataEvent(VideoManagerInterface.DataEvent dataEvent) {
        this.dataEvent = dataEvent;
    }
}
