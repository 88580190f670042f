// Stand-in for Pangea's LayerLoadedEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when a layer has loaded its data.
package com.weather.pangea.event;

import com.weather.pangea.layer.Layer;

public class LayerLoadedEvent {

    private final Layer layer;

    public LayerLoadedEvent(Layer layer) {
        this.layer = layer;
    }

    public Layer getLayer() {
        return layer;
    }
}
