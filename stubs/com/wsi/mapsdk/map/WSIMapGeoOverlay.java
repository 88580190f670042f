// Stand-in for the WSI map SDK's WSIMapGeoOverlay (com.wsi.mapsdk.map), which no registry serves: a geographic
// overlay (traffic, warnings and the like) by its name, on while the map has it added; the stand-in draws none.
package com.wsi.mapsdk.map;

public class WSIMapGeoOverlay {

    private final String name;
    boolean turnedOn;

    public WSIMapGeoOverlay(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isTurnedOn(WSIMapView mapView) {
        return turnedOn;
    }
}
