// Stand-in for Pangea's VectorFinder (com.weather.pangea.layer.overlay), which no registry serves: a layer that can
// tell which of its vector features lies in a box of the screen.
package com.weather.pangea.layer.overlay;

import android.graphics.RectF;

import com.weather.pangea.model.feature.Feature;

import javax.annotation.CheckForNull;

public interface VectorFinder {

    @CheckForNull
    Feature findVectorTouchedAt(RectF bboxScreen);
}
