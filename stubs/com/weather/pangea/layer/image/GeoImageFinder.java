// Stand-in for Pangea's GeoImageFinder (com.weather.pangea.layer.image), which no registry serves: a layer that can
// tell which of its geo images lies in a box of the screen.
package com.weather.pangea.layer.image;

import android.graphics.RectF;

import com.weather.pangea.model.image.GeoImage;

import javax.annotation.CheckForNull;

public interface GeoImageFinder {

    @CheckForNull
    GeoImage findGeoImageTouchedAt(RectF bboxScreen);
}
