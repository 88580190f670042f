// Stand-in for Pangea's VectorLongTouchedEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when a vector feature is long-touched.
package com.weather.pangea.event;

import com.weather.pangea.model.feature.Feature;

public class VectorLongTouchedEvent {

    private final Feature vector;
    private final MapLongTouchEvent touchEvent;

    public VectorLongTouchedEvent(Feature vector, MapLongTouchEvent touchEvent) {
        this.vector = vector;
        this.touchEvent = touchEvent;
    }

    public Feature getVector() {
        return vector;
    }

    public MapLongTouchEvent getTouchEvent() {
        return touchEvent;
    }
}
