// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics, play-services-analytics-impl),
// which no registry serves: hands out trackers; there are no hits to dispatch.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private int localDispatchPeriod;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    /**
     * Empty here; Google Analytics sends queued hits.
     */
    public void dispatchLocalHits() {
    }
}
