// Stand-in for the WSI map SDK's WSIMapRasterLayerTimeDisplayMode (com.wsi.mapsdk.map), which no registry serves.
package com.wsi.mapsdk.map;

public enum WSIMapRasterLayerTimeDisplayMode {
    PAST,
    FUTURE
}
