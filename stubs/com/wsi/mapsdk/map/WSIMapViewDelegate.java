// Stand-in for the WSI map SDK's WSIMapViewDelegate (com.wsi.mapsdk.map), which no registry serves: opens and
// dismisses the callout of a touched map feature.
package com.wsi.mapsdk.map;

import android.view.View;

public interface WSIMapViewDelegate {

    View onOpenGeoCalloutView(WSIMapView mapView, WSIMapCalloutInfoList list, Object calloutData);

    void onDismissGeoCalloutView(View view, Object calloutData);
}
