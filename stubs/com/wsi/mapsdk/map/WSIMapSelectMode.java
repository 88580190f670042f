// Stand-in for the WSI map SDK's WSIMapSelectMode (com.wsi.mapsdk.map), which no registry serves: how a time is
// matched to a raster layer frame.
package com.wsi.mapsdk.map;

public enum WSIMapSelectMode {
    FLOOR
}
