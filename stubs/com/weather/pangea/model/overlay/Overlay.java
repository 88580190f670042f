// Stand-in for Pangea's Overlay (com.weather.pangea.model.overlay), which no registry serves: a shape drawn on the
// map, with the data it was made from (a Feature, for one).
package com.weather.pangea.model.overlay;

public class Overlay {

    private final Object data;

    public Overlay(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
