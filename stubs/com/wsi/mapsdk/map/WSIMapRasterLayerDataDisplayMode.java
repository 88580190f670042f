// Stand-in for the WSI map SDK's WSIMapRasterLayerDataDisplayMode (com.wsi.mapsdk.map), which no registry serves.
package com.wsi.mapsdk.map;

public enum WSIMapRasterLayerDataDisplayMode {
    STATIC,
    LOOPING
}
