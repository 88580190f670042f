// Stand-in for Google IMA's AdEvent (com.google.ads.interactivemedia.v3.api), which no registry serves: an event of
// ad playback, of a type.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {

    AdEventType getType();

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    /**
     * IMA's AdEventType has many more values; this stub holds only these.
     */
    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        STARTED,
        MIDPOINT,
        COMPLETED,
        ALL_ADS_COMPLETED,
        RESUMED
    }
}
