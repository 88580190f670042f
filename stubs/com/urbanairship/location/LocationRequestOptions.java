// Stand-in for Urban Airship's LocationRequestOptions (com.urbanairship.location), which no registry serves: the
// priority, minimum distance and minimum time of location updates, made with its Builder.
package com.urbanairship.location;

import java.util.concurrent.TimeUnit;

public class LocationRequestOptions {

    private final int priority;
    private final float minDistance;
    private final long minTimeMillis;

    private LocationRequestOptions(Builder builder) {
        priority = builder.priority;
        minDistance = builder.minDistance;
        minTimeMillis = builder.minTimeMillis;
    }

    public static class Builder {

        private int priority;
        private float minDistance;
        private long minTimeMillis;

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setMinDistance(float meters) {
            this.minDistance = meters;
            return this;
        }

        public Builder setMinTime(long time, TimeUnit unit) {
            this.minTimeMillis = unit.toMillis(time);
            return this;
        }

        public LocationRequestOptions create() {
            return new LocationRequestOptions(this);
        }
    }
}
