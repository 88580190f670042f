// Stand-in for Pangea's VectorTouchedEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when a vector feature is touched.
package com.weather.pangea.event;

import com.weather.pangea.model.feature.Feature;

public class VectorTouchedEvent {

    private final Feature vector;
    private final MapTouchEvent touchEvent;

    public VectorTouchedEvent(Feature vector, MapTouchEvent touchEvent) {
        this.vector = vector;
        this.touchEvent = touchEvent;
    }

    public Feature getVector() {
        return vector;
    }

    public MapTouchEvent getTouchEvent() {
        return touchEvent;
    }
}
