// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics, play-services-analytics-impl), which no
// registry serves: keeps the parameters set on it; hits are dropped, nothing reaches Google Analytics.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "GAv4";

    private final String trackingId;
    private final Map<String, String> params = new HashMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public synchronized void set(String key, String value) {
        params.put(key, value);
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(params);
        merged.putAll(hit);
        Log.v(TAG, trackingId + " hit not sent: " + merged);
    }
}
