/*
 * Tracks a layer's loading state, tagged with the load time of the latest request. It posts
 * LayerLoadingEvent or LayerLoadedEvent on the event bus only when the state actually changes.
 * setLoadTime starts a new request and sets its state. updateStatusForTime applies an update only
 * if it carries the current load time, so updates from superseded requests are ignored.
 */
package com.weather.pangea.layer.internal;

import com.weather.pangea.event.LayerLoadedEvent;
import com.weather.pangea.event.LayerLoadingEvent;
import com.weather.pangea.internal.Preconditions;
import com.weather.pangea.layer.Layer;
import com.weather.pangea.layer.LayerLoadingState;

import org.greenrobot.eventbus.EventBus;

public class LayerLoadingStateHolder {

    private final Layer layer;
    private final EventBus eventBus;
    /**
     * The initial state is LOADED with loadTime -1. So a first setLoadTime(t, LOADING) posts a
     * loading event, while a first LOADED posts nothing.
     */
    private LayerLoadingState currentState = LayerLoadingState.LOADED;
    private long loadTime = -1;

    public LayerLoadingStateHolder(Layer layer, EventBus eventBus){
        this.layer = Preconditions.checkNotNull(layer, "layer cannot be null");
        this.eventBus = Preconditions.checkNotNull(eventBus, "eventBus cannot be null");
    }

    public void setLoadTime(long loadTime, LayerLoadingState state){
        this.loadTime = loadTime;
        setCurrentState(state);
    }

    public void updateStatusForTime(long loadTime, LayerLoadingState newState){
        // Example: after setLoadTime(100, LOADING), updateStatusForTime(90, LOADED) is dropped,
        // while updateStatusForTime(100, LOADED) switches to LOADED and posts a loaded event.
        if (loadTime == this.loadTime){
            setCurrentState(newState);
        }
    }

    public long getLoadTime(){
        return loadTime;
    }

    public LayerLoadingState getCurrentState(){
        return currentState;
    }

    private void setCurrentState(LayerLoadingState newState){
        // Setting the same state again posts nothing. A state other than LOADING or LOADED updates
        // the field without posting any event.
        if (currentState != newState) {
            currentState = newState;
            switch (newState) {
                case LOADING:
                    eventBus.post(new LayerLoadingEvent(layer));
                    break;
                case LOADED:
                    eventBus.post(new LayerLoadedEvent(layer));
                    break;
            }
        }
    }

    @Override
    public String toString() {
        return "LayerLoadingStateHolder{" +
                "currentState=" + currentState +
                ", loadTime=" + loadTime +
                '}';
    }
}
