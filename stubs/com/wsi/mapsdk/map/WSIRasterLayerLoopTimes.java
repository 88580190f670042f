// Stand-in for the WSI map SDK's WSIRasterLayerLoopTimes (com.wsi.mapsdk.map), which no registry serves: the frame
// times of a looping raster layer, handed to WSIMapDelegate.
package com.wsi.mapsdk.map;

public class WSIRasterLayerLoopTimes {
}
