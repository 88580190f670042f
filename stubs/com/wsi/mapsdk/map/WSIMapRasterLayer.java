// Stand-in for the WSI map SDK's WSIMapRasterLayer (com.wsi.mapsdk.map), which no registry serves: a raster data
// layer (radar and the like) by its identifier and name; the stand-in has no legends.
package com.wsi.mapsdk.map;

public class WSIMapRasterLayer {

    private final String layerIdentifier;
    private final String name;

    public WSIMapRasterLayer(String layerIdentifier, String name) {
        this.layerIdentifier = layerIdentifier;
        this.name = name;
    }

    public String getLayerIdentifier() {
        return layerIdentifier;
    }

    public String getName() {
        return name;
    }

    public boolean hasLegend() {
        return false;
    }

    /** The drawable name of the legend; none here. */
    public String getLegendName(WSIMapRasterLayerTimeDisplayMode mode, boolean englishUnits) {
        return null;
    }

    public boolean supportsDataDisplayMode(WSIMapRasterLayerDataDisplayMode mode) {
        return true;
    }

    public boolean supportsTimeDisplayMode(WSIMapRasterLayerTimeDisplayMode mode) {
        return true;
    }
}
