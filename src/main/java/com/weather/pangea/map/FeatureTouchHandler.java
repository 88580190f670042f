/*
 * Once register subscribes it, turns overlay and vector touch events into feature touch events on
 * the same bus; unregister stops this. Overlay events are forwarded only when the overlay's data
 * is a Feature. Vector events are always forwarded, with the vector passed as the feature. Short
 * and long touches map to FeatureTouchedEvent and FeatureLongTouchedEvent, and each keeps the
 * original touch event.
 */
package com.weather.pangea.map;

import com.weather.pangea.event.FeatureLongTouchedEvent;
import com.weather.pangea.event.FeatureTouchedEvent;
import com.weather.pangea.event.OverlayLongTouchedEvent;
import com.weather.pangea.event.OverlayTouchedEvent;
import com.weather.pangea.event.VectorLongTouchedEvent;
import com.weather.pangea.event.VectorTouchedEvent;
import com.weather.pangea.internal.Preconditions;
import com.weather.pangea.model.feature.Feature;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

class FeatureTouchHandler {

    private final EventBus eventBus;

    FeatureTouchHandler(EventBus eventBus) {
        this.eventBus = Preconditions.checkNotNull(eventBus, "eventBus cannot be null");
    }

    void register() {
        eventBus.register(this);
    }

    void unregister() {
        eventBus.unregister(this);
    }

    /**
     * The default thread mode delivers on whichever thread posted the overlay event.
     */
    @Subscribe
    public void onOverlayTouch(OverlayTouchedEvent event) {
        // instanceof is also false for null data, so overlays without data are ignored.
        if (event.getOverlay().getData() instanceof Feature) {
            eventBus.post(new FeatureTouchedEvent((Feature) event.getOverlay().getData(), event.getTouchEvent()));
        }
    }

    @Subscribe
    public void onOverlayLongTouch(OverlayLongTouchedEvent event) {
        if (event.getOverlay().getData() instanceof Feature) {
            eventBus.post(new FeatureLongTouchedEvent((Feature) event.getOverlay().getData(), event.getTouchEvent()));
        }
    }

    @Subscribe
    public void onVectorTouch(VectorTouchedEvent event) {
        // There is no type check here; every vector touch becomes a feature touch.
        eventBus.post(new FeatureTouchedEvent(event.getVector(), event.getTouchEvent()));
    }

    @Subscribe
    public void onVectorLongTouch(VectorLongTouchedEvent event) {
        eventBus.post(new FeatureLongTouchedEvent(event.getVector(), event.getTouchEvent()));
    }
}
