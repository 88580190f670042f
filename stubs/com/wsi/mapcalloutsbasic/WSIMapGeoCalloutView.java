// Stand-in for the WSI map SDK's WSIMapGeoCalloutView (com.wsi.mapcalloutsbasic), which no registry serves: the view
// of a map callout's items; the stand-in has none to show, so it stays empty.
package com.wsi.mapcalloutsbasic;

import android.widget.LinearLayout;

import com.wsi.mapsdk.map.WSIMapCalloutInfoList;
import com.wsi.mapsdk.map.WSIMapView;

import java.util.TimeZone;

public class WSIMapGeoCalloutView extends LinearLayout {

    public WSIMapGeoCalloutView(WSIMapView mapView, WSIMapCalloutInfoList calloutInfoList, TimeZone timeZone) {
        super(mapView.getContext());
        setOrientation(VERTICAL);
    }
}
