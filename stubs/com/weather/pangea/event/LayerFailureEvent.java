// Stand-in for Pangea's LayerFailureEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when a layer fails, with the kind of failure.
package com.weather.pangea.event;

import com.weather.pangea.layer.FailureType;
import com.weather.pangea.layer.Layer;

public class LayerFailureEvent {

    private final Layer layer;
    private final FailureType failureType;

    public LayerFailureEvent(Layer layer, FailureType failureType) {
        this.layer = layer;
        this.failureType = failureType;
    }
}
