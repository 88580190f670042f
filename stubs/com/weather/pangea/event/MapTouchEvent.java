// Stand-in for Pangea's MapTouchEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when the map is touched, with the touched point on the screen.
package com.weather.pangea.event;

import android.graphics.PointF;

public class MapTouchEvent {

    private final PointF centerScreen;

    public MapTouchEvent(PointF centerScreen) {
        this.centerScreen = centerScreen;
    }

    public PointF getCenterScreen() {
        return centerScreen;
    }
}
