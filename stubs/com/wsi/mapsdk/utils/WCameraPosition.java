// Stand-in for the WSI map SDK's WCameraPosition (com.wsi.mapsdk.utils), which no registry serves: where the map
// camera looks (target and zoom).
package com.wsi.mapsdk.utils;

public class WCameraPosition {

    private final WLatLng target;
    private final double zoom;

    public WCameraPosition(WLatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static WCameraPosition newLatLngZoom(WLatLng target, double zoom) {
        return new WCameraPosition(target, zoom);
    }

    public static WLatLng getTarget(WCameraPosition position) {
        return position.target;
    }

    public double getZoom() {
        return zoom;
    }
}
