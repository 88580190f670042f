// Stand-in for Pangea's FeatureTouchedEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when a feature (an overlay's or a vector's) is touched.
package com.weather.pangea.event;

import com.weather.pangea.model.feature.Feature;

public class FeatureTouchedEvent {

    private final Feature feature;
    private final MapTouchEvent touchEvent;

    public FeatureTouchedEvent(Feature feature, MapTouchEvent touchEvent) {
        this.feature = feature;
        this.touchEvent = touchEvent;
    }

    public Feature getFeature() {
        return feature;
    }

    public MapTouchEvent getTouchEvent() {
        return touchEvent;
    }
}
