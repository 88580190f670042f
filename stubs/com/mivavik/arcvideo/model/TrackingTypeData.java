// Stand-in for the Arc video SDK's TrackingTypeData (com.mivavik.arcvideo.model), which no registry serves: the data
// that comes with each kind of tracking event.
package com.mivavik.arcvideo.model;

public class TrackingTypeData {

    public static class TrackingVideoTypeData {

        private final Long position;

        public TrackingVideoTypeData(Long position) {
            this.position = position;
        }

        /** The playhead position in milliseconds, or null. */
        public Long getPosition() {
            return position;
        }
    }

    public static class TrackingAdTypeData {
    }

    public static class TrackingSourceTypeData {
    }

    public static class TrackingErrorTypeData {
    }
}
