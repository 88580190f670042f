/*
 * Read-only tree that describes ad breaks. It holds a list of Avail breaks, each with a start time
 * and a list of Ads. Each Ad has a title, a start time, a duration and TrackingEvents, and each
 * TrackingEvent holds an event type, a start time and beacon urls. All times are doubles in
 * seconds.
 */
package com.alvefen.news.manager.video;

import java.util.List;

/**
 * A mid-roll ad break as the stream's ad tracking answer describes it.
 */
public class MidRollAd {
    private List<Avail> avails;

    public List<Avail> getAvails() {
        return avails;
    }

    /**
     * The nested classes are non-static, so each instance belongs to an enclosing MidRollAd.
     */
    public class Avail {
        /**
         * This is a primitive double, so a break with no start time set reads 0.0 instead of null.
         */
        private double startTimeInSeconds;
        private List<Ad> ads;

        public double getStartTimeInSeconds() {
            return startTimeInSeconds;
        }

        public List<Ad> getAds() {
            return ads;
        }
    }

    public class Ad {
        private String adTitle;
        private double startTimeInSeconds;
        private double durationInSeconds;
        private List<TrackingEvent> trackingEvents;

        public String getAdTitle() {
            return adTitle;
        }

        public double getStartTimeInSeconds() {
            return startTimeInSeconds;
        }

        public double getDurationInSeconds() {
            return durationInSeconds;
        }

        public List<TrackingEvent> getTrackingEvents() {
            return trackingEvents;
        }
    }

    public class TrackingEvent {
        private String eventType;
        private double startTimeInSeconds;
        private List<String> beaconUrls;

        public String getEventType() {
            return eventType;
        }

        public double getStartTimeInSeconds() {
            return startTimeInSeconds;
        }

        public List<String> getBeaconUrls() {
            return beaconUrls;
        }
    }
}
