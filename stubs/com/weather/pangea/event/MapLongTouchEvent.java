// Stand-in for Pangea's MapLongTouchEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when the map is long-touched, with the touched point on the screen.
package com.weather.pangea.event;

import android.graphics.PointF;

public class MapLongTouchEvent {

    private final PointF centerScreen;

    public MapLongTouchEvent(PointF centerScreen) {
        this.centerScreen = centerScreen;
    }

    public PointF getCenterScreen() {
        return centerScreen;
    }
}
