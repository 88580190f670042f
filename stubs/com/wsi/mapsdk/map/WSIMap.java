// Stand-in for the WSI map SDK's WSIMap (com.wsi.mapsdk.map), which no registry serves: the map behind a WSIMapView.
// It keeps the camera, the map type, the raster layer and its modes and the overlays turned on that the app sets and
// reads back, and posts the Pangea camera events on its event bus when the camera moves; it loads no map data and
// draws nothing.
package com.wsi.mapsdk.map;

import android.content.Context;

import com.weather.pangea.event.CameraChangedEvent;
import com.weather.pangea.event.CameraIdledEvent;
import com.weather.pangea.event.CameraMoveStartedEvent;
import com.wsi.mapsdk.utils.WCameraPosition;
import com.wsi.mapsdk.utils.WLatLng;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WSIMap {

    private final Context context;
    private final EventBus eventBus = new EventBus();
    private final List<WSIMapRasterLayer> availableRasterLayers = new ArrayList<>();
    private final List<WSIMapGeoOverlay> geoOverlays = new ArrayList<>();

    private WSIMapDelegate delegate;
    private WCameraPosition cameraPosition = new WCameraPosition(new WLatLng(0, 0), 0);
    private WSIMapType mapType = WSIMapType.SATELLITE;
    private WSIMapRasterLayer activeRasterLayer;
    private WSIMapRasterLayerTimeDisplayMode timeDisplayMode = WSIMapRasterLayerTimeDisplayMode.PAST;
    private WSIMapRasterLayerDataDisplayMode dataDisplayMode = WSIMapRasterLayerDataDisplayMode.STATIC;
    private int activeFrame = -1;
    private long activeTime;
    private int frameLimitForLooping;
    private long pastTimeLimitMs;
    private long futureTimeLimitMs;
    private int[] attributionGravityMargins;

    WSIMap(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setDelegate(WSIMapDelegate delegate) {
        this.delegate = delegate;
    }

    public WCameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(WCameraPosition position) {
        eventBus.post(new CameraMoveStartedEvent());
        cameraPosition = position;
        eventBus.post(new CameraChangedEvent());
        eventBus.post(new CameraIdledEvent());
    }

    /** Moves the camera at once: the stand-in does not animate. */
    public void animateCamera(WCameraPosition position, int durationMs) {
        moveCamera(position);
    }

    public WSIMapType getMapType() {
        return mapType;
    }

    public void setMapType(WSIMapType mapType) {
        this.mapType = mapType;
    }

    public WSIMapRasterLayer getActiveRasterLayer() {
        return activeRasterLayer;
    }

    /** Makes the layer the active one and tells the delegate. */
    public void setActiveRasterLayer(WSIMapRasterLayer layer, WSIMapView mapView) {
        activeRasterLayer = layer;
        if (delegate != null) {
            delegate.onActiveRasterLayerChanged(layer);
        }
    }

    public List<WSIMapRasterLayer> getAvailableRasterLayers() {
        return availableRasterLayers;
    }

    public List<WSIMapGeoOverlay> getAllGeoOverlays() {
        return geoOverlays;
    }

    /** Turns the overlay on. */
    public void addOverlay(WSIMapGeoOverlay overlay, WSIMapView mapView) {
        overlay.turnedOn = true;
    }

    /** Turns the overlay off. */
    public void removeOverlay(WSIMapGeoOverlay overlay) {
        overlay.turnedOn = false;
    }

    public void setActiveRasterLayerTilesFrame(int frame) {
        activeFrame = frame;
    }

    public void setActiveRasterLayerTilesTime(long utcMs, WSIMapSelectMode selectMode) {
        activeTime = utcMs;
    }

    public WSIMapRasterLayerTimeDisplayMode getActiveRasterLayerTimeDisplayMode() {
        return timeDisplayMode;
    }

    public void setActiveRasterLayerTimeDisplayMode(WSIMapRasterLayerTimeDisplayMode mode) {
        timeDisplayMode = mode;
    }

    public WSIMapRasterLayerDataDisplayMode getActiveRasterLayerDataDisplayMode() {
        return dataDisplayMode;
    }

    public void setActiveRasterLayerDataDisplayMode(WSIMapRasterLayerDataDisplayMode mode) {
        dataDisplayMode = mode;
    }

    public void setFrameLimitForLooping(int limit) {
        frameLimitForLooping = limit;
    }

    public void setTimeLimitsForLooping(long pastLimitMs, long futureLimitMs) {
        pastTimeLimitMs = pastLimitMs;
        futureTimeLimitMs = futureLimitMs;
    }

    public void setAttributionGravityMargins(int gravity, int left, int top, int right, int bottom) {
        attributionGravityMargins = new int[] {gravity, left, top, right, bottom};
    }

    /** Shows the overlays that fit the current frame; the stand-in has none to show. */
    public void updateMapOverlaysVisibility(WSIMapView mapView) {
    }
}
