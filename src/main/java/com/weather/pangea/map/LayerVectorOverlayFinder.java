/*
 * Hit-tests the map's layers against a screen rectangle, walking the manager's list from last to
 * first. It returns the first match wrapped in MapTouchedResult, or null if nothing is hit. Each
 * layer is queried through whichever finder interface it implements.
 */
package com.weather.pangea.map;

import android.graphics.RectF;

import com.weather.pangea.internal.Preconditions;
import com.weather.pangea.layer.Layer;
import com.weather.pangea.layer.image.GeoImageFinder;
import com.weather.pangea.layer.overlay.OverlayFinder;
import com.weather.pangea.layer.overlay.VectorFinder;
import com.weather.pangea.model.feature.Feature;
import com.weather.pangea.model.image.GeoImage;
import com.weather.pangea.model.overlay.Overlay;

import java.util.List;
import java.util.ListIterator;

import javax.annotation.CheckForNull;

class LayerVectorOverlayFinder {

    private final LayersManager layersManager;

    LayerVectorOverlayFinder(LayersManager layersManager) {
        this.layersManager = Preconditions.checkNotNull(layersManager, "layersManager cannot be null");
    }

    /**
     * Find the top-most overlay, vector or geo image that the provided bounding box intersects.
     */
    @CheckForNull
    MapTouchedResult findTouchedAt(RectF bboxScreen) {
        List<Layer> layers = layersManager.getLayers();
        // listIterator(size) starts past the last element, so previous() walks backward and the
        // last layer in the list is checked first as the top-most.
        ListIterator<Layer> layerIterator = layers.listIterator(layers.size());

        while (layerIterator.hasPrevious()) {
            Layer previousLayer = layerIterator.previous();
            // Because of the else-if chain, a layer implementing several finder interfaces is
            // asked only through the first one that matches, in the order overlay, vector, geo
            // image. A miss there moves on to the next layer without trying its other interfaces.
            if (previousLayer instanceof OverlayFinder) {
                OverlayFinder overlayFinder = (OverlayFinder) previousLayer;
                Overlay overlay = overlayFinder.findOverlayTouchedAt(bboxScreen);
                if (overlay != null) {
                    return MapTouchedResult.forOverlay(overlay, previousLayer);
                }
            } else if (previousLayer instanceof VectorFinder) {
                VectorFinder vectorFinder = (VectorFinder) previousLayer;
                Feature feature = vectorFinder.findVectorTouchedAt(bboxScreen);
                if (feature != null) {
                    return MapTouchedResult.forVector(feature, previousLayer);
                }
            } else if (previousLayer instanceof GeoImageFinder) {
                GeoImageFinder geoImageFinder = (GeoImageFinder) previousLayer;
                GeoImage geoImage = geoImageFinder.findGeoImageTouchedAt(bboxScreen);
                if (geoImage != null) {
                    return MapTouchedResult.forGeoImage(geoImage, previousLayer);
                }

            }
        }
        // Reached when the layer list is empty or no layer reports a hit; callers must handle
        // null.
        return null;
    }
}
