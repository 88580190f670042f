package com.alvefen.news.utils.weather;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.wsi.mapsdk.map.WSIMap;
import com.wsi.mapsdk.map.WSIMapGeoOverlay;
import com.wsi.mapsdk.map.WSIMapRasterLayer;
import com.wsi.mapsdk.map.WSIMapView;

import java.util.List;

/**
 * Helpers that pick the raster layer and the geo overlays a WSI map shows.
 */
public class LayerUtil {

    public static final String RADAR_LAYER_ID = "Radar";
    public static final String RADAR_LAYER_NAME = "Radar";
    public static final String TRAFFIC_FLOWS_OVERLAY = "TrafficFlow";
    public static final String TRAFFIC_INCIDENTS_OVERLAY = "TrafficIncidents";

    private static final int ALL_FRAMES = 0;
    private static final int SLOW_NETWORK_FRAME_LIMIT = 20;

    private LayerUtil() {
    }

    /**
     * Makes the radar layer one of the map's raster layers, once.
     */
    public static void addRadars(WSIMapView mapView) {
        if (mapView == null || !mapView.isReady()) {
            return;
        }
        if (findRasterLayer(mapView, RADAR_LAYER_ID) == null) {
            mapView.getWSIMap().getAvailableRasterLayers().add(new WSIMapRasterLayer(RADAR_LAYER_ID, RADAR_LAYER_NAME));
        }
    }

    /**
     * @return the map's raster layer of that identifier, or null if it has none
     */
    public static WSIMapRasterLayer findRasterLayer(WSIMapView mapView, String layerId) {
        if (mapView == null || !mapView.isReady() || TextUtils.isEmpty(layerId)) {
            return null;
        }
        for (WSIMapRasterLayer layer : mapView.getWSIMap().getAvailableRasterLayers()) {
            if (layerId.equals(layer.getLayerIdentifier())) {
                return layer;
            }
        }
        return null;
    }

    /**
     * Makes the layer the map's active raster layer, looping over fewer frames off wifi.
     */
    public static void setActiveRasterLayer(Context context, WSIMapView mapView, WSIMapRasterLayer layer) {
        if (mapView == null || !mapView.isReady() || layer == null) {
            return;
        }
        WSIMap wsiMap = mapView.getWSIMap();
        WSIMapRasterLayer active = wsiMap.getActiveRasterLayer();
        if (active != null && TextUtils.equals(active.getLayerIdentifier(), layer.getLayerIdentifier())) {
            return;
        }
        wsiMap.setActiveRasterLayer(layer, mapView);
        wsiMap.setFrameLimitForLooping(isWifi(context) ? ALL_FRAMES : SLOW_NETWORK_FRAME_LIMIT);
    }

    /**
     * Turns every geo overlay of the map off.
     */
    public static void clearOverlays(WSIMapView mapView) {
        if (mapView == null || !mapView.isReady()) {
            return;
        }
        WSIMap wsiMap = mapView.getWSIMap();
        for (WSIMapGeoOverlay overlay : wsiMap.getAllGeoOverlays()) {
            if (overlay.isTurnedOn(mapView)) {
                wsiMap.removeOverlay(overlay);
            }
        }
    }

    /**
     * Shows only the geo overlay of the map type: traffic flows or traffic incidents; radar has none.
     */
    public static void setOverlay(WSIMapView mapView, MapOverlay mapOverlay) {
        if (mapView == null || !mapView.isReady()) {
            return;
        }
        clearOverlays(mapView);
        if (mapOverlay == null) {
            return;
        }
        switch (mapOverlay) {
            case TRAFFIC_FLOWS:
                turnOn(mapView, TRAFFIC_FLOWS_OVERLAY);
                break;
            case TRAFFIC_INCIDENTS:
                turnOn(mapView, TRAFFIC_INCIDENTS_OVERLAY);
                break;
            case WEATHER_RADAR:
            default:
                break;
        }
    }

    /**
     * Turns the geo overlay of that name on, if the map has it or it is one the app shows.
     */
    public static void setActiveOverlayByName(Context context, WSIMapView mapView, String name) {
        if (mapView == null || !mapView.isReady() || TextUtils.isEmpty(name)) {
            return;
        }
        turnOn(mapView, name);
    }

    /**
     * @return true if the active network is a connected wifi network
     */
    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr == null) {
            return false;
        }
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static void turnOn(WSIMapView mapView, String name) {
        WSIMap wsiMap = mapView.getWSIMap();
        WSIMapGeoOverlay overlay = findOverlay(wsiMap.getAllGeoOverlays(), name);
        if (overlay == null) {
            if (!TRAFFIC_FLOWS_OVERLAY.equals(name) && !TRAFFIC_INCIDENTS_OVERLAY.equals(name)) {
                return;
            }
            overlay = new WSIMapGeoOverlay(name);
            wsiMap.getAllGeoOverlays().add(overlay);
        }
        wsiMap.addOverlay(overlay, mapView);
    }

    private static WSIMapGeoOverlay findOverlay(List<WSIMapGeoOverlay> overlays, String name) {
        for (WSIMapGeoOverlay overlay : overlays) {
            if (name.equals(overlay.getName())) {
                return overlay;
            }
        }
        return null;
    }
}
