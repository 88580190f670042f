// Stand-in for Pangea's MapTouchedResultEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus after each touch, with what the touch hit (null when it hit nothing).
package com.weather.pangea.event;

import com.weather.pangea.map.MapTouchedResult;

public class MapTouchedResultEvent {

    private final MapTouchedResult result;
    private final MapTouchEvent touchEvent;

    public MapTouchedResultEvent(MapTouchedResult result, MapTouchEvent touchEvent) {
        this.result = result;
        this.touchEvent = touchEvent;
    }

    public MapTouchedResult getResult() {
        return result;
    }
}
