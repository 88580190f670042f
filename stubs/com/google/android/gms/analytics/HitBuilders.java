// Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics, play-services-analytics-impl), which
// no registry serves: builds the parameter map of a screen view or event hit ("&t" and "&cd<index>" keys).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {

        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {

        public EventBuilder() {
            super("event");
        }
    }

    public static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> params = new HashMap<>();

        HitBuilder(String hitType) {
            params.put("&t", hitType);
        }

        @SuppressWarnings("unchecked")
        public T setCustomDimension(int index, String dimension) {
            params.put("&cd" + index, dimension);
            return (T) this;
        }

        /** Returns a new HashMap that the caller may change. */
        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
