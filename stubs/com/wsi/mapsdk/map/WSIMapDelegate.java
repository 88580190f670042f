// Stand-in for the WSI map SDK's WSIMapDelegate (com.wsi.mapsdk.map), which no registry serves: what a map tells
// about its raster layer, its overlays and its data loading.
package com.wsi.mapsdk.map;

public interface WSIMapDelegate {

    void onActiveRasterLayerChanged(WSIMapRasterLayer layer);

    void onActiveRasterLayerTilesFrameChanged(int frame, int frameCount, long utcMs, long displayTimeMs,
                                              WSIRasterLayerLoopTimes loopTimes);

    void onActiveRasterLayerDataDisplayModeChanged(WSIMapRasterLayerDataDisplayMode mode);

    void onActiveRasterLayerTimeDisplayModeChanged(WSIMapRasterLayerTimeDisplayMode mode);

    void onActiveRasterLayerTilesUpdateFailed(String message);

    void onActveRasterLayerLoopTimesChanged(WSIRasterLayerLoopTimes loopTimes);

    void onTimeChanged(String label, long utc);

    void onGeoOverlayUpdated(WSIMapGeoOverlay overlay);

    void onGeoOverlayUpdateFailed(WSIMapGeoOverlay overlay);

    void onDataStartLoading();

    void onDataCompleted();

    void onDataFailed(String message);
}
