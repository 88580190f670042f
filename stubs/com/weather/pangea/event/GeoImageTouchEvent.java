// Stand-in for Pangea's GeoImageTouchEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when a geo image is touched.
package com.weather.pangea.event;

import com.weather.pangea.model.image.GeoImage;

public class GeoImageTouchEvent {

    private final GeoImage geoImage;
    private final MapTouchEvent touchEvent;

    public GeoImageTouchEvent(GeoImage geoImage, MapTouchEvent touchEvent) {
        this.geoImage = geoImage;
        this.touchEvent = touchEvent;
    }
}
