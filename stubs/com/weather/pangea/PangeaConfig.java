// Stand-in for Pangea's PangeaConfig (com.weather.pangea), which no registry serves: a map's settings. It holds the
// map's event bus and the touch radius, and turns a touched point into the square around it that counts as touched.
package com.weather.pangea;

import android.graphics.PointF;
import android.graphics.RectF;

import org.greenrobot.eventbus.EventBus;

public class PangeaConfig {

    private final EventBus eventBus;
    private final float touchRadius;

    public PangeaConfig(EventBus eventBus, float touchRadius) {
        this.eventBus = eventBus;
        this.touchRadius = touchRadius;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public RectF getTouchBounds(PointF point) {
        return new RectF(point.x - touchRadius, point.y - touchRadius, point.x + touchRadius, point.y + touchRadius);
    }
}
