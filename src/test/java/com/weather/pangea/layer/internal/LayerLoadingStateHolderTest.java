/*
 * Checks that LayerLoadingStateHolder posts a LayerLoadingEvent or LayerLoadedEvent only when the
 * state for its current load time changes. Updates for any other time are ignored, and each posted
 * event carries the holder's layer.
 */
package com.weather.pangea.layer.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.weather.pangea.event.LayerLoadedEvent;
import com.weather.pangea.event.LayerLoadingEvent;
import com.weather.pangea.layer.Layer;
import com.weather.pangea.layer.LayerLoadingState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LayerLoadingStateHolderTest {

    private final Layer layer = new Layer() {
    };

    @Test
    public void postsEachChangeOfStateForTheCurrentLoadTimeOnly() {
        // A private EventBus keeps the recorder from seeing events that other code posts on the
        // default bus.
        EventBus eventBus = new EventBus();
        Recorder recorder = new Recorder();
        eventBus.register(recorder);
        LayerLoadingStateHolder holder = new LayerLoadingStateHolder(layer, eventBus);

        holder.setLoadTime(1000, LayerLoadingState.LOADED);     // no change: nothing posted
        holder.setLoadTime(2000, LayerLoadingState.LOADING);
        holder.updateStatusForTime(1000, LayerLoadingState.LOADED); // an older load finishing: ignored
        assertEquals(LayerLoadingState.LOADING, holder.getCurrentState());
        // The same LOADING state reported again changes nothing and posts nothing.
        holder.updateStatusForTime(2000, LayerLoadingState.LOADING);
        holder.updateStatusForTime(2000, LayerLoadingState.LOADED);

        assertEquals(LayerLoadingState.LOADED, holder.getCurrentState());
        // Only two events are expected: LOADING when the load time moved to 2000, and LOADED when
        // that load finished.
        assertEquals(2, recorder.events.size());
        assertSame(layer, ((LayerLoadingEvent) recorder.events.get(0)).getLayer());
        assertSame(layer, ((LayerLoadedEvent) recorder.events.get(1)).getLayer());
    }

    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void onLoading(LayerLoadingEvent event) {
            events.add(event);
        }

        @Subscribe
        public void onLoaded(LayerLoadedEvent event) {
            events.add(event);
        }
    }
}
