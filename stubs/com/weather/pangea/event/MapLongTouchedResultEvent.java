// Stand-in for Pangea's MapLongTouchedResultEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus after each long touch, with what it hit (null when it hit nothing).
package com.weather.pangea.event;

import com.weather.pangea.map.MapTouchedResult;

public class MapLongTouchedResultEvent {

    private final MapTouchedResult result;
    private final MapLongTouchEvent touchEvent;

    public MapLongTouchedResultEvent(MapTouchedResult result, MapLongTouchEvent touchEvent) {
        this.result = result;
        this.touchEvent = touchEvent;
    }
}
