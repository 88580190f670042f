// Stand-in for Pangea's GeoImageLongTouchEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when a geo image is long-touched.
package com.weather.pangea.event;

import com.weather.pangea.model.image.GeoImage;

public class GeoImageLongTouchEvent {

    private final GeoImage geoImage;
    private final MapLongTouchEvent touchEvent;

    public GeoImageLongTouchEvent(GeoImage geoImage, MapLongTouchEvent touchEvent) {
        this.geoImage = geoImage;
        this.touchEvent = touchEvent;
    }

    public GeoImage getGeoImage() {
        return geoImage;
    }

    public MapLongTouchEvent getTouchEvent() {
        return touchEvent;
    }
}
