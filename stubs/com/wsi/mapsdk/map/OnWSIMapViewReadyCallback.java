// Stand-in for the WSI map SDK's OnWSIMapViewReadyCallback (com.wsi.mapsdk.map), which no registry serves.
package com.wsi.mapsdk.map;

public interface OnWSIMapViewReadyCallback {

    void onMapReady(WSIMapView mapView);
}
