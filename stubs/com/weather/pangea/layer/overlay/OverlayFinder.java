// Stand-in for Pangea's OverlayFinder (com.weather.pangea.layer.overlay), which no registry serves: a layer that can
// tell which of its overlays lies in a box of the screen.
package com.weather.pangea.layer.overlay;

import android.graphics.RectF;

import com.weather.pangea.model.overlay.Overlay;

import javax.annotation.CheckForNull;

public interface OverlayFinder {

    @CheckForNull
    Overlay findOverlayTouchedAt(RectF bboxScreen);
}
