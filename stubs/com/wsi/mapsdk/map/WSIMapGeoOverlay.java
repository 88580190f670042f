// Stand-in for the WSI map SDK's WSIMapGeoOverlay (com.wsi.mapsdk.map), which no registry serves: a geographic
// overlay (traffic, warnings and the like) by its name; the stand-in draws none, so none is ever on.
package com.wsi.mapsdk.map;

public class WSIMapGeoOverlay {

    private final String name;

    public WSIMapGeoOverlay(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isTurnedOn(WSIMapView mapView) {
        return false;
    }
}
