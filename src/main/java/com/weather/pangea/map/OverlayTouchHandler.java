/*
 * On the main thread, turns raw map touch and long-touch events into hit-test results. It expands
 * the touch centre into a screen rectangle through the config, asks LayerVectorOverlayFinder for
 * the top-most hit, and posts a result event that carries the result (possibly null) and the
 * original touch. When something was hit, it then posts one specific event for the kind of object
 * found. FeatureTouchHandler, if registered on the same bus, turns that event into a feature
 * event. Events are received only between register and unregister.
 */
package com.weather.pangea.map;

import android.graphics.PointF;
import android.graphics.RectF;

import com.weather.pangea.PangeaConfig;
import com.weather.pangea.event.GeoImageLongTouchEvent;
import com.weather.pangea.event.GeoImageTouchEvent;
import com.weather.pangea.event.MapLongTouchEvent;
import com.weather.pangea.event.MapLongTouchedResultEvent;
import com.weather.pangea.event.MapTouchEvent;
import com.weather.pangea.event.MapTouchedResultEvent;
import com.weather.pangea.event.OverlayLongTouchedEvent;
import com.weather.pangea.event.OverlayTouchedEvent;
import com.weather.pangea.event.VectorLongTouchedEvent;
import com.weather.pangea.event.VectorTouchedEvent;
import com.weather.pangea.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

class OverlayTouchHandler {

    private final PangeaConfig config;
    private final EventBus eventBus;
    private final LayerVectorOverlayFinder vectorOverlayFinder;


    OverlayTouchHandler(PangeaConfig config, LayerVectorOverlayFinder vectorOverlayFinder) {
        this.config = Preconditions.checkNotNull(config, "config cannot be null");
        // The bus comes from the config, so registration and every post use the config's bus.
        this.eventBus = config.getEventBus();
        this.vectorOverlayFinder = Preconditions.checkNotNull(vectorOverlayFinder, "vectorOverlayFinder cannot be null");
    }

    void register() {
        eventBus.register(this);
    }

    void unregister() {
        eventBus.unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the Android main thread, so the layer hit tests run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTouch(MapTouchEvent touchEvent) {
        PointF centerPoint = touchEvent.getCenterScreen();
        RectF bboxScreen = config.getTouchBounds(centerPoint);
        MapTouchedResult mapTouchedResult = vectorOverlayFinder.findTouchedAt(bboxScreen);
        MapTouchedResultEvent mapTouchedResultEvent = new MapTouchedResultEvent(mapTouchedResult, touchEvent);
        // The result event is posted first and also for misses, so its listeners hear every touch.
        // The kind-specific event comes only afterward.
        eventBus.post(mapTouchedResultEvent);
        if (mapTouchedResult != null) {
            // Only the first non-null kind, checked in the order overlay, vector, geo image,
            // produces a specific event.
            if (mapTouchedResult.getOverlay() != null) {
                eventBus.post(new OverlayTouchedEvent(mapTouchedResult.getOverlay(), touchEvent));
            } else if (mapTouchedResult.getVector() != null) {
                eventBus.post(new VectorTouchedEvent(mapTouchedResult.getVector(), touchEvent));
            } else if (mapTouchedResult.getGeoImage() != null) {
                eventBus.post(new GeoImageTouchEvent(mapTouchedResult.getGeoImage(), touchEvent));
            }
        }
    }

    /**
     * Mirrors onTouch with the long-touch event types; keep the two methods in step when changing
     * either one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLongTouch(MapLongTouchEvent touchEvent) {
        PointF centerPoint = touchEvent.getCenterScreen();
        RectF bboxScreen = config.getTouchBounds(centerPoint);
        MapTouchedResult mapTouchedResult = vectorOverlayFinder.findTouchedAt(bboxScreen);
        MapLongTouchedResultEvent mapTouchedResultEvent = new MapLongTouchedResultEvent(mapTouchedResult, touchEvent);
        eventBus.post(mapTouchedResultEvent);
        if (mapTouchedResult != null) {
            if (mapTouchedResult.getOverlay() != null) {
                eventBus.post(new OverlayLongTouchedEvent(mapTouchedResult.getOverlay(), touchEvent));
            } else if (mapTouchedResult.getVector() != null) {
                eventBus.post(new VectorLongTouchedEvent(mapTouchedResult.getVector(), touchEvent));
            } else if (mapTouchedResult.getGeoImage() != null) {
                eventBus.post(new GeoImageLongTouchEvent(mapTouchedResult.getGeoImage(), touchEvent));
            }
        }
    }
}
