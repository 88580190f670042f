// Stand-in for the WSI map SDK's map view controller (com.wsi.mapsdk.map), which no registry serves: keeps the raster
// frame looping speeds.
package com.wsi.mapsdk.map;

public class WSIMapViewController {

    private long[] loopingSpeeds;

    public void setRasterLayerFrameLoopingSpeed(long frameStepMs, long loopMs, long firstFrameDwellMs,
                                                long lastFrameDwellMs) {
        loopingSpeeds = new long[] {frameStepMs, loopMs, firstFrameDwellMs, lastFrameDwellMs};
    }
}
