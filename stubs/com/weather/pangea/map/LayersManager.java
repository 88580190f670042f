// Stand-in for Pangea's LayersManager (com.weather.pangea.map), which no registry serves: the layers of a map, from
// the bottom one to the top one.
package com.weather.pangea.map;

import com.weather.pangea.layer.Layer;

import java.util.ArrayList;
import java.util.List;

public class LayersManager {

    private final List<Layer> layers;

    public LayersManager(List<Layer> layers) {
        this.layers = new ArrayList<>(layers);
    }

    public List<Layer> getLayers() {
        return layers;
    }
}
