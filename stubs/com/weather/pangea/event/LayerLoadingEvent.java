// Stand-in for Pangea's LayerLoadingEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when a layer starts loading its data.
package com.weather.pangea.event;

import com.weather.pangea.layer.Layer;

public class LayerLoadingEvent {

    private final Layer layer;

    public LayerLoadingEvent(Layer layer) {
        this.layer = layer;
    }

    public Layer getLayer() {
        return layer;
    }
}
