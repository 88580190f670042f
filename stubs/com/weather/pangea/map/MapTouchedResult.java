// Stand-in for Pangea's MapTouchedResult (com.weather.pangea.map), which no registry serves: what a touch of the map
// hit (an overlay, a vector feature or a geo image) and on which layer.
package com.weather.pangea.map;

import com.weather.pangea.layer.Layer;
import com.weather.pangea.model.feature.Feature;
import com.weather.pangea.model.image.GeoImage;
import com.weather.pangea.model.overlay.Overlay;

import javax.annotation.CheckForNull;

public final class MapTouchedResult {

    private final Overlay overlay;
    private final Feature vector;
    private final GeoImage geoImage;
    private final Layer layer;

    private MapTouchedResult(Overlay overlay, Feature vector, GeoImage geoImage, Layer layer) {
        this.overlay = overlay;
        this.vector = vector;
        this.geoImage = geoImage;
        this.layer = layer;
    }

    public static MapTouchedResult forOverlay(Overlay overlay, Layer layer) {
        return new MapTouchedResult(overlay, null, null, layer);
    }

    public static MapTouchedResult forVector(Feature vector, Layer layer) {
        return new MapTouchedResult(null, vector, null, layer);
    }

    public static MapTouchedResult forGeoImage(GeoImage geoImage, Layer layer) {
        return new MapTouchedResult(null, null, geoImage, layer);
    }

    @CheckForNull
    public Overlay getOverlay() {
        return overlay;
    }

    @CheckForNull
    public Feature getVector() {
        return vector;
    }

    @CheckForNull
    public GeoImage getGeoImage() {
        return geoImage;
    }
}
