// Stand-in for Pangea's FeatureLongTouchedEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when a feature (an overlay's or a vector's) is long-touched.
package com.weather.pangea.event;

import com.weather.pangea.model.feature.Feature;

public class FeatureLongTouchedEvent {

    private final Feature feature;
    private final MapLongTouchEvent touchEvent;

    public FeatureLongTouchedEvent(Feature feature, MapLongTouchEvent touchEvent) {
        this.feature = feature;
        this.touchEvent = touchEvent;
    }

    public Feature getFeature() {
        return feature;
    }

    public MapLongTouchEvent getTouchEvent() {
        return touchEvent;
    }
}
