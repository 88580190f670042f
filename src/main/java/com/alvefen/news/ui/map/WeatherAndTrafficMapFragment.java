/*
 * Shows a weather or traffic map built on the map SDK, set up by a MapOverlay passed at creation:
 * the radar type adds animated raster layers with a time label, while other types toggle a data
 * overlay with a button. Fragment lifecycle calls are forwarded to the map view. Camera, map type,
 * raster layer, active overlays and label flags are written to private shared preferences on save
 * and stop, then read back once the map is ready. The SDK calls back through delegate methods and
 * bus subscriptions, which keep legend, frame time, status text and callouts in step. Screen-view
 * analytics values are derived from the map type.
 */
package com.alvefen.news.ui.map;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.manager.DarkModeManager;
import com.alvefen.news.utils.LocationUtil;
import com.alvefen.news.utils.weather.DLog;
import com.alvefen.news.utils.weather.LayerUtil;
import com.alvefen.news.utils.weather.MapOverlay;
import com.alvefen.news.utils.weather.MessageEvent;
import com.alvefen.news.utils.weather.Ui;
import com.google.android.gms.maps.model.LatLng;
import com.weather.pangea.event.CameraChangedEvent;
import com.weather.pangea.event.CameraIdledEvent;
import com.weather.pangea.event.CameraMoveStartedEvent;
import com.weather.pangea.event.MapLongTouchEvent;
import com.weather.pangea.event.MapTouchEvent;
import com.wsi.mapcalloutsbasic.WSIMapGeoCalloutView;
import com.wsi.mapsdk.log.MapConfigInfo;
import com.wsi.mapsdk.map.OnWSIMapViewReadyCallback;
import com.wsi.mapsdk.map.WSIMap;
import com.wsi.mapsdk.map.WSIMapCalloutDetailProvider;
import com.wsi.mapsdk.map.WSIMapCalloutInfoList;
import com.wsi.mapsdk.map.WSIMapDelegate;
import com.wsi.mapsdk.map.WSIMapGeoOverlay;
import com.wsi.mapsdk.map.WSIMapRasterLayer;
import com.wsi.mapsdk.map.WSIMapRasterLayerDataDisplayMode;
import com.wsi.mapsdk.map.WSIMapRasterLayerTimeDisplayMode;
import com.wsi.mapsdk.map.WSIMapSelectMode;
import com.wsi.mapsdk.map.WSIMapType;
import com.wsi.mapsdk.map.WSIMapView;
import com.wsi.mapsdk.map.WSIMapViewDelegate;
import com.wsi.mapsdk.map.WSIRasterLayerLoopTimes;
import com.wsi.mapsdk.utils.ObjUtils;
import com.wsi.mapsdk.utils.WCameraPosition;
import com.wsi.mapsdk.utils.WLatLng;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as map delegate, map view delegate, ready callback, seek bar listener,
 * callout detail listener and analytics source, so all SDK callbacks land on this fragment's
 * shared fields.
 */
@SuppressWarnings("ConstantConditions")
public class WeatherAndTrafficMapFragment extends Fragment implements WSIMapDelegate, WSIMapViewDelegate,
        SeekBar.OnSeekBarChangeListener, OnWSIMapViewReadyCallback, WSIMapCalloutDetailProvider.ChangeListener, ScreenViewAnalytics {

    /**
     * Fallback camera used by restoreMapViewState when neither the live camera nor the saved
     * preferences hold a position; START_POS is also handed to the SDK as the lightning location.
     */
    private static final float START_ZOOM = 10f;
    private static final WLatLng START_POS = new WLatLng(42.6583, -71.1375);
    /**
     * Reference point for detecting an unset camera: a fresh map and empty preferences both give
     * 0,0, compared through similar() rather than exact equality.
     */
    private static final WLatLng ZERO_POS = new WLatLng(0,  0);

    /**
     * Sentinel returned by getLegend when the layer gives no legend name; updateLegend hides the
     * legend image on it.
     */
    private final static int NO_RES_ID = -1;

    private final static String TAG = WeatherAndTrafficMapFragment.class.getSimpleName();

    private WSIMapView mMapView;

    private TimeZone timeZone;

    /**
     * Opened in onCreateView, so saveMapViewState and restoreMapViewState may only run after it.
     */
    private SharedPreferences pref;
    /**
     * Preference keys for the persisted map state; camera values are stored as floats, so restored
     * coordinates lose precision against the doubles the camera reports.
     */
    private final static String PREF_CAMERA_LAT = "cameraLat";
    private final static String PREF_CAMERA_LNG = "cameraLng";
    private final static String PREF_CAMERA_ZOOM = "cameraZoom";
    private final static String PREF_RASTER_LAYER_ID = "rasterLayer";
    private final static String PREF_MAP_TYPE = "mapType";
    private final static String PREF_OVERLAYS_ON = "overlaysOn";
    private final static String PREF_LEGEND_VISIBLE = "legend_visible";
    private final static String PREF_TIME_VISIBLE = "time_visible";
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private final static String ARG_MAP_TYPE = "arg_map_type";
    private final static String ARG_TITLE = "arg_title";

    /**
     * Menu check items start null; updateMenu returns early while the legend item is null, and
     * getLegend treats a null units item as English units.
     */
    private MenuItem displayModeMenuCkBtn = null;
    private MenuItem showLayerTimeMenuCkBtn = null;
    private MenuItem showLayerLegendMenuCkBtn = null;
    private MenuItem layerPastModeMenuCkBtn = null;
    private MenuItem layerFutureModeMenuCkBtn = null;
    private MenuItem layerTransparencyMenuCkBtn = null;
    private MenuItem englishUnitsMenuCkBtn = null;
    private TextView currentLayerTime = null;
    private ImageView currentLayerLegend = null;
    private ImageView locationButton = null;
    private TextView statusText = null;
    private FrameLayout calloutHolder = null;
    private TextView infoDlg = null;
    private static final SimpleDateFormat LAYER_TIME_FORMAT = new SimpleDateFormat("HH:mm zz");

    /**
     * Loop times last reported by the SDK; cleared when the time display mode actually changes.
     */
    private WSIRasterLayerLoopTimes loopTimes;
    /**
     * Number of frames in the active raster loop, recorded from each frame-change callback and
     * used to map seek bar progress to a frame index.
     */
    private int mFrameCount = 0;

    private boolean isLayerTimeShown = true;
    private boolean isLayerLegendShown = true;

    /**
     * True from a raster layer change until the next loop-times callback, which then jumps to the
     * current time instead of setting the frame to -1.
     */
    private boolean newLayer = true;

    /**
     * Tracks whether the layers button last set or cleared the overlay; starts true because
     * initWSIMap sets the overlay.
     */
    private boolean isLayerOn = true;

    /**
     * Parsed from string resources in onCreateView; initWSIMap animates the camera to it.
     */
    private WLatLng defaultPosition;

    private WSIMapCalloutDetailProvider detailProvider;
    private WSIMapGeoCalloutView calloutView;
    /**
     * Kept from the last opened callout so detailsUpdated can rebuild the view when details
     * arrive.
     */
    private WSIMapCalloutInfoList calloutInfoList;

    private MapOverlay mapType;

    /**
     * Analytics category and subcategory, filled by initAnalytics from mapType each time they are
     * requested.
     */
    String GA360Category;
    String GA360Title;
    private String title;

    HashMap<String, String> valuesMap;

    /**
     * Values are set on the instance and also in the arguments bundle; the bundle is what
     * onCreateView reads, so the fragment keeps its type and title when the framework recreates it
     * with the empty constructor.
     */
    public static WeatherAndTrafficMapFragment newInstance(MapOverlay mapType, String title) {
        WeatherAndTrafficMapFragment weatherAndTrafficMapsFragment = new WeatherAndTrafficMapFragment();

        weatherAndTrafficMapsFragment.title = title;
        weatherAndTrafficMapsFragment.mapType = mapType;
        Bundle args = new Bundle();
        args.putSerializable(ARG_MAP_TYPE, mapType);
        args.putString(ARG_TITLE, title);
        weatherAndTrafficMapsFragment.setArguments(args);

        return weatherAndTrafficMapsFragment;
    }

    /**
     * Throws instead of returning null, so code that needs a context fails at once when the
     * fragment is detached.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null) {
            throw new IllegalStateException("Null context");
        }
        return super.getContext();
    }

    /**
     * Same fail-fast rule for the activity, used where onMapReady posts work to the UI thread.
     */
    private Activity getSafeActivity() {
        if (getActivity() == null) {
            throw new IllegalStateException("Null activity");
        }
        return getActivity();
    }

    /**
     * Builds the layout and starts the map view; initWSIMapView must create the map before initUI,
     * because initUI already moves the raster frame through mMapView.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Arguments take precedence over fields set by newInstance, restoring mapType and title
        // after recreation.
        if (null != getArguments()) {
            mapType = (MapOverlay) getArguments().getSerializable(ARG_MAP_TYPE);
            title = getArguments().getString(ARG_TITLE);
        }
        // One preferences file is shared by every instance of this fragment, so state saved under
        // one map type is read back under the others.
        pref = getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);

        MapConfigInfo.updateDebugState(getContext(), getActivity().getApplicationInfo());
        // Debug-level SDK logging is enabled when the SDK reports a debug build or the log tag is
        // loggable at debug level.
        DLog.minLevel = !MapConfigInfo.isDebug && !Log.isLoggable("TWCDLog", Log.DEBUG) ? 8 : Log.DEBUG;

        WSIMapView.setApiKey(getContext(), getContext().getString(R.string.twc_sdk_api_key));
        WSIMapView.initBeforeCreate(getContext());

        final View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        currentLayerLegend = rootView.findViewById(R.id.current_layer_legend);
        locationButton = rootView.findViewById(R.id.location_button);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zooms in by half again, capped at 19: from zoom 10 the camera goes to 15, while
                // from 14 it would be 21 and is clamped to 19.
                double zoom = mMapView.getWSIMap().getCameraPosition().getZoom() * 1.5;
                if (zoom > 19)  zoom = 19;

                LatLng location = LocationUtil.getInstance(view.getContext()).getUserLocation();
                // A missing location, or one with either coordinate exactly zero, is treated as
                // unknown and the button does nothing.
                if(null != location && (location.latitude != 0 && location.longitude != 0)) {
                    WLatLng newPos = new WLatLng(location.latitude, location.longitude);
                    if (null != mMapView && null != mMapView.getWSIMap()) {
                        mMapView.getWSIMap().animateCamera(WCameraPosition.newLatLngZoom(newPos, zoom), 7000);
                    }
                }
            }
        });
        ImageView ivLayerButton = rootView.findViewById(R.id.layers_button);
        // Radar maps hide the layers button; other types use it to toggle their overlay on and
        // off, with isLayerOn remembering the current state.
        if(showRadar()) {
            ivLayerButton.setVisibility(View.GONE);
        } else {
            ivLayerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isLayerOn) {
                        LayerUtil.clearOverlays(mMapView);
                        isLayerOn = false;
                    } else {
                        LayerUtil.setOverlay(mMapView, mapType);
                        isLayerOn = true;
                    }
                }
            });
        }
        calloutHolder = rootView.findViewById(R.id.callout_content_container);

        currentLayerTime = rootView.findViewById(R.id.current_layer_time);

        // The frame time label is only shown for radar's animated layers.
        if(!showRadar()) {
            currentLayerTime.setVisibility(View.GONE);
        } else {
            currentLayerTime.setVisibility(View.VISIBLE);
        }

        try {
            initWSIMapView(savedInstanceState, rootView);

            initUI(rootView);


            onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }

        // Parsed after map setup; a non-numeric resource would throw NumberFormatException here.
        defaultPosition = new WLatLng(Double.parseDouble(getResources().getString(R.string.city_lat)), Double.parseDouble(getResources().getString(R.string.city_lon)));

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Guarded because onStart registers too, and registering the same subscriber twice makes
        // EventBus throw.
        if(!EventBus.getDefault().isRegistered(WeatherAndTrafficMapFragment.this)) {
            EventBus.getDefault().register(WeatherAndTrafficMapFragment.this);
        }

        // Sends a screen view only when the map view was created.
        trackAnalytics();

        return rootView;
    }

    private void onRestoreInstanceState(final Bundle savedInstanceState) {
    }

    /**
     * Re-registers with the default bus since onStop unregisters, then reapplies saved state and
     * refreshes the UI; restoreMapViewState leaves the map alone until it is ready.
     */
    @Override
    public void onStart() {
        super.onStart();

        if(!EventBus.getDefault().isRegistered(WeatherAndTrafficMapFragment.this)) {
            EventBus.getDefault().register(WeatherAndTrafficMapFragment.this);
        }

        if (null != mMapView) {
            mMapView.onStart();

            restoreMapViewState();
            syncUI();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mMapView) mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mMapView) mMapView.onPause();
    }

    /**
     * Detaches this fragment as delegate and callout presenter before destroying the map, then
     * drops the reference so later null checks skip map calls.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mMapView) {
            mMapView.setDelegate(null);
            mMapView.setCalloutPresentation(null);
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    /**
     * State goes both to the bundle, through the map view, and to preferences.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (null != mMapView) mMapView.onSaveInstanceState(outState);
        saveMapViewState();
    }

    /**
     * Saves before stopping the map view, since saveMapViewState needs the map to still report
     * ready to capture camera and layers.
     */
    @Override
    public void onStop() {
        saveMapViewState();

        if (null != mMapView) {
            mMapView.getWSIMap().getEventBus().unregister(this);
            mMapView.onStop();
        }

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != mMapView) mMapView.onLowMemory();
    }

    /**
     * Only a ready, authorized map is configured; runOnUiThread runs the work directly when
     * already on the UI thread and posts it otherwise. initWSIMap applies saved state and camera,
     * setupUIWidgets sets the legend, and syncUI refreshes menu and title.
     */
    @Override
    public void onMapReady(WSIMapView wsiMapView) {
        DLog.i.tagMsg(this, "onMapReady isAuthorized=", WSIMapView.isAuthorized());
        if (wsiMapView.isReady() && WSIMapView.isAuthorized()) {
            getSafeActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initWSIMap();
                    setupUIWidgets();
                    syncUI();
                }
            });
        }
    }

    /**
     * Camera, map type and layer id are saved only while the map is ready; the legend and time
     * flags are saved in every case. An absent raster layer is stored as an empty id, which
     * restore passes to LayerUtil.findRasterLayer.
     */
    private void saveMapViewState() {
        if (null != mMapView && mMapView.isReady()) {
            final WLatLng pos = WCameraPosition.getTarget(mMapView.getWSIMap().getCameraPosition());
            final double zoom = mMapView.getWSIMap().getCameraPosition().getZoom();
            final String type = null != mMapView.getWSIMap().getActiveRasterLayer() ? mMapView.getWSIMap().getActiveRasterLayer().getLayerIdentifier() : "";
            pref.edit().putFloat(PREF_CAMERA_LAT, (float)pos.getLatitude())
                    .putFloat(PREF_CAMERA_LNG, (float)pos.getLongitude())
                    .putFloat(PREF_CAMERA_ZOOM, (float)zoom)
                    .putString(PREF_MAP_TYPE, mMapView.getWSIMap().getMapType().name())
                    .putString(PREF_RASTER_LAYER_ID, type)
                    .apply();

            // Records the names of overlays currently turned on, so restore can switch each back
            // on by name.
            final List<WSIMapGeoOverlay> overlays = mMapView.getWSIMap().getAllGeoOverlays();
            final int overlaysSize = overlays.size();
            final Set<String> overlaysOn = new HashSet<>();
            for (int nOverlay = 0; nOverlay < overlaysSize; nOverlay++) {
                final WSIMapGeoOverlay overlay = overlays.get(nOverlay);
                if (overlay.isTurnedOn(mMapView)) {
                    overlaysOn.add(overlay.getName());
                }
            }
            pref.edit().putStringSet(PREF_OVERLAYS_ON, overlaysOn).apply();
        }
        pref.edit()
                .putBoolean(PREF_TIME_VISIBLE, isLayerTimeShown)
                .putBoolean(PREF_LEGEND_VISIBLE, isLayerLegendShown)
                .apply();
    }

    /**
     * Restores the saved camera only when the map still sits at 0,0, so a camera already moved is
     * left alone. A saved 0,0 counts as nothing saved and falls back to START_POS, skipped if the
     * camera is already there.
     */
    private void restoreMapViewState() {
        if (null != mMapView && mMapView.isReady()) {
            final WSIMap wsiMap = mMapView.getWSIMap();
            final WLatLng pos = WCameraPosition.getTarget(wsiMap.getCameraPosition());
            if (similar(ZERO_POS, pos)) {
                final WLatLng position = new WLatLng(
                        ObjUtils.getPref(pref, PREF_CAMERA_LAT, 0.f),
                        ObjUtils.getPref(pref, PREF_CAMERA_LNG, 0.f)
                );
                final float zoom = pref.getFloat(PREF_CAMERA_ZOOM, 0.f);
                if(!similar(position, ZERO_POS)) {
                    wsiMap.moveCamera(WCameraPosition.newLatLngZoom(position, zoom));
                } else if (!START_POS.equals(WCameraPosition.getTarget(mMapView.getWSIMap().getCameraPosition()))){
                    wsiMap.moveCamera(WCameraPosition.newLatLngZoom(START_POS, START_ZOOM));
                }
            }

            // Map type defaults to satellite when nothing is stored; for radar a default raster
            // layer is set first, then the saved layer id is looked up and activated.
            wsiMap.setMapType(WSIMapType.fromName(pref.getString(PREF_MAP_TYPE, WSIMapType.SATELLITE.name())));
            if(showRadar()) {
                setDefaultRasterLayer();
                final String id = pref.getString(PREF_RASTER_LAYER_ID, "");
                LayerUtil.setActiveRasterLayer(getContext(), mMapView, LayerUtil.findRasterLayer(mMapView, id));
            }

            // A null set means overlays were never saved, not that all are off.
            final Set<String> overlaysOn = pref.getStringSet(PREF_OVERLAYS_ON, null);
            if (null != overlaysOn) {
                for (String name : overlaysOn) {
                    LayerUtil.setActiveOverlayByName(getContext(), mMapView, name);
                }
            }

        }
        // Only the time flag is read back here; the legend flag is recomputed by updateLegend.
        isLayerTimeShown = pref.getBoolean(PREF_TIME_VISIBLE, true);
        setFrameToNowTime();
    }

    /**
     * Compares by the SDK's squared distance against a small tolerance rather than exact equality,
     * since saved coordinates pass through floats.
     */
    private static boolean similar(WLatLng l1, WLatLng l2) {
        return WLatLng.distanceSQ(l1, l2) < 1e-4;
    }

    private void setMapViewType(final WSIMapType type) {
        mMapView.getWSIMap().setMapType(type);
    }


    /**
     * A layer without a future mode is switched to past mode, then the legend is refreshed for it.
     */
    private void setCurrentLayerTitle(final WSIMapRasterLayer layer) {
        if (null != layer) {
            if (!layer.supportsTimeDisplayMode(WSIMapRasterLayerTimeDisplayMode.FUTURE)) {
                setActiveRasterLayerTimeDisplayMode(WSIMapRasterLayerTimeDisplayMode.PAST);
            }
            isLayerLegendShown = updateLegend(isLayerLegendShown, layer);
        }
    }

    /**
     * Asks the layer for a legend drawable name under the current time mode and unit choice, then
     * resolves that name to a drawable resource id in this app's package.
     */
    private int getLegend(final WSIMapRasterLayer layer) {
        if (null != layer && null != mMapView) {
            boolean english = (null == englishUnitsMenuCkBtn ? true : englishUnitsMenuCkBtn.isChecked());
            final String drawable = layer.getLegendName(mMapView.getWSIMap().getActiveRasterLayerTimeDisplayMode(), english);
            if (!TextUtils.isEmpty(drawable)) {
                return getResources().getIdentifier(drawable, "drawable", getContext().getPackageName());
            }
        }
        return NO_RES_ID;
    }


    /**
     * Order matters: onCreate first, then delegate and ready callback, radar layers for the radar
     * type, and map bus registration so the subscribe handlers get map events. Errors after the
     * lookup are logged, while a missing view throws.
     */
    private void initWSIMapView(final Bundle savedInstanceState, final View rootView) {
        mMapView = Ui.viewById(rootView, R.id.map_view);
        if (null == mMapView) {
            throw new IllegalStateException("initWSIMapView null WSIMapView");
        }

        try {

            mMapView.onCreate(savedInstanceState);
            mMapView.setDelegate(this);
            mMapView.setOnMapReadyCallback(this);
            if (showRadar()) {
                LayerUtil.addRadars(mMapView);
            }
            mMapView.getWSIMap().getEventBus().register(this);

        } catch (Exception e) {
            DLog.e.tagMsg(this, "Demo startup ", e);
            Log.e("Demo startup", " demo startup", e);
        }
    }

    /**
     * Runs once the map is ready. Saved state is restored first, but the camera is then animated
     * to defaultPosition and the map type is replaced by one chosen from mapType and dark mode, so
     * those two saved values do not outlast this call.
     */
    private void initWSIMap() {
        final WSIMap wsiMap = mMapView.getWSIMap();
        WSIMapView.setLightningLocation(START_POS.getLatitude(), START_POS.getLongitude());

        restoreMapViewState();

        // 80 dp converted to pixels for the current density, for example 160 px at density 2, used
        // as the bottom attribution margin in portrait.
        int bottomPaddingPx = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, this.getResources()
                .getDisplayMetrics()));
        switch (this.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                wsiMap.setAttributionGravityMargins(85, 0, 0, 0, bottomPaddingPx);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                wsiMap.setAttributionGravityMargins(53, 0, 0, 0, 0);
                break;
        }

        wsiMap.setDelegate(this);
        // Looping speeds are handed to the SDK in milliseconds.
        mMapView.getWSIMapViewController().setRasterLayerFrameLoopingSpeed(
                TimeUnit.MINUTES.toMillis(5),
                TimeUnit.SECONDS.toMillis(8),
                TimeUnit.SECONDS.toMillis(2),
                TimeUnit.SECONDS.toMillis(2)
        );

        wsiMap.animateCamera(WCameraPosition.newLatLngZoom(defaultPosition, START_ZOOM), 7000);


        // Applies the overlay for mapType; isLayerOn starts true to match.
        LayerUtil.setOverlay(mMapView, mapType);

        boolean isDark = DarkModeManager.getInstance().isDarkMode(wsiMap.getContext());


        // Radar uses a satellite style and other types a plain one, each in a dark or light
        // variant following dark mode.
        setMapViewType(showRadar() ? isDark ? WSIMapType.fromName(WSIMapType.SATELLITE_DARK.name()) : WSIMapType.fromName(WSIMapType.SATELLITE_LIGHT.name()) : isDark ? WSIMapType.fromName(WSIMapType.DARK.name()) : WSIMapType.fromName(WSIMapType.LIGHT.name()));
    }

    /**
     * Refreshes derived UI from the current map: ensures a radar layer exists, updates menu and
     * legend, snaps the frame to now, and reapplies time mode rules.
     */
    private void syncUI() {
        if(showRadar()) setDefaultRasterLayer();
        updateMenu();
        getUiComponents(getView());
        updateTitle();
    }

    /**
     * The options menu is enabled here; updateMenu skips its work while the menu items are still
     * null.
     */
    private void initUI(final View rootView) {
        getUiComponents(rootView);

        setHasOptionsMenu(true);

    }
        /**
         * Moves the raster frame to the present time.
         */
        private void getUiComponents(final View rootView) {


        setFrameToNowTime();
    }

    /**
     * Called from onMapReady after the map is configured; computes the legend for the active
     * layer, then applies time mode rules through setCurrentLayerTitle, which updates the legend
     * once more.
     */
    private void setupUIWidgets() {
        final WSIMapRasterLayer layer = mMapView.getWSIMap().getActiveRasterLayer();
        isLayerLegendShown = updateLegend(isLayerLegendShown, layer);
        setCurrentLayerTitle(layer);
    }

    /**
     * Empty messages skip the network check and clear the status text; others get a connectivity
     * note, for example "Loading..." while offline becomes "Loading... Network not connected", and
     * are logged as warnings.
     */
    private void updateStatus(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (null != connMgr) networkInfo = connMgr.getActiveNetworkInfo();
            if (null == networkInfo || !networkInfo.isConnected()) {
                msg = msg + " Network not connected";
            }
            DLog.w.tagMsg(this, msg);
        }
        if (null != statusText) statusText.setText(msg);
    }

    /**
     * Delivered on the main thread so the status view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        updateStatus(event.msg);
    }

    @Subscribe
    public void onMapLongTouch(MapLongTouchEvent event) {
        // Not used
    }

    /**
     * A touch on the map rebuilds the info view, while any camera change or move start removes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapTouch(MapTouchEvent event) {
        DLog.d.tagMsg(this, "onMapTouch at ", event.getCenterScreen());
        showInfoDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraChanged(CameraChangedEvent event) {
        removeInfoDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraMoveStarted(CameraMoveStartedEvent event) {
        removeInfoDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraMoveStopped(CameraIdledEvent event) {
        // Not used
    }

    /**
     * Clears the previous info view first, then stops unless the map is visible and a callout is
     * hosted.
     */
    private void showInfoDialog() {
        removeInfoDialog();

        if (null == mMapView || View.VISIBLE != mMapView.getVisibility() || null == calloutHolder || calloutHolder.getChildCount() <= 0) {
            return;
        }
    }

    /**
     * Only an attached view is removed, and the field is cleared with it.
     */
    private void removeInfoDialog() {
        if (null != infoDlg && null != infoDlg.getParent()) {
            ((ViewGroup)infoDlg.getParent()).removeView(infoDlg);
            infoDlg = null;
        }
    }

    /**
     * Starting a drag switches the layer to static mode so that onProgressChanged drives the
     * frames.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startLooping(false);
    }

    /**
     * Maps progress 0 to 100 onto frame indices: with 11 frames, progress 50 gives
     * round(50*10/100f) = 5 and progress 100 gives 10. Ignored while looping, so the SDK animation
     * keeps control.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!isPlaying()) {
            final int frame = Math.round((seekBar.getProgress() *(mFrameCount - 1)) / 100f);
            mMapView.getWSIMap().setActiveRasterLayerTilesFrame(frame);
        }
    }

    @Override
    public void onTimeChanged(String label, final long utc) {
        // not used
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // not used
    }


    /**
     * Enables each menu item from what the active layer supports, ticks the past and future items,
     * reapplies the looping mode and refreshes the legend.
     */
    private void updateMenu() {
        final WSIMap wsiMap = mMapView.getWSIMap();

        if (null == showLayerLegendMenuCkBtn) return;

        final WSIMapRasterLayer layer = wsiMap.getActiveRasterLayer();
        if (layer != null) {
            showLayerTimeMenuCkBtn.setEnabled(true);
            showLayerLegendMenuCkBtn.setEnabled(layer.hasLegend());
            if (layer.supportsDataDisplayMode(WSIMapRasterLayerDataDisplayMode.LOOPING)) {
                displayModeMenuCkBtn.setEnabled(true);
            } else {
                displayModeMenuCkBtn.setEnabled(false);
            }
            layerTransparencyMenuCkBtn.setEnabled(true);
        } else {
            displayModeMenuCkBtn.setEnabled(false);
            showLayerTimeMenuCkBtn.setEnabled(currentLayerTime.isShown());
            showLayerLegendMenuCkBtn.setEnabled(false);
            layerTransparencyMenuCkBtn.setEnabled(false);
        }

        // Past is ticked unless the mode is FUTURE and future unless it is PAST, so PAST ticks
        // only past, FUTURE only future, and any other mode ticks both.
        final boolean pastModeChecked = wsiMap.getActiveRasterLayerTimeDisplayMode() != WSIMapRasterLayerTimeDisplayMode.FUTURE;
        final boolean futureModeChecked = wsiMap.getActiveRasterLayerTimeDisplayMode() != WSIMapRasterLayerTimeDisplayMode.PAST;
        layerPastModeMenuCkBtn.setChecked(pastModeChecked);
        layerFutureModeMenuCkBtn.setChecked(futureModeChecked);

        // Without a layer both time mode items stay enabled.
        final boolean pastModeEnabled = (null == layer) || layer.supportsTimeDisplayMode(WSIMapRasterLayerTimeDisplayMode.PAST);
        final boolean futureModeEnabled = (null == layer) || layer.supportsTimeDisplayMode(WSIMapRasterLayerTimeDisplayMode.FUTURE);
        layerPastModeMenuCkBtn.setEnabled(pastModeEnabled);
        layerFutureModeMenuCkBtn.setEnabled(futureModeEnabled);

        // Re-sends the current looping state so frame and time limits are set again for the active
        // layer.
        final boolean looping = WSIMapRasterLayerDataDisplayMode.LOOPING == wsiMap.getActiveRasterLayerDataDisplayMode();
        startLooping(looping);
        isLayerLegendShown = updateLegend(isLayerLegendShown, layer);
    }

    /**
     * Acts only when no layer is active: picks the first available layer, or passes null to
     * LayerUtil when none are available.
     */
    private void setDefaultRasterLayer() {
        if (mMapView.isReady()) {
            final WSIMap wsiMap = mMapView.getWSIMap();
            WSIMapRasterLayer activeRasterLayer = wsiMap.getActiveRasterLayer();
            if (null == activeRasterLayer) {
                final List<WSIMapRasterLayer> availLayers = wsiMap.getAvailableRasterLayers();
                if (!availLayers.isEmpty()) {
                    activeRasterLayer = availLayers.get(0);
                }
                LayerUtil.setActiveRasterLayer(getContext(), mMapView, activeRasterLayer);
            }
        }
    }

    /**
     * True only for the radar map type; a null mapType counts as not radar.
     */
    private boolean showRadar() {
        return mapType != null && mapType == MapOverlay.WEATHER_RADAR;
    }

    /**
     * Traffic flow maps first show a fixed traffic legend. With no raster layer the caller's flag
     * is returned untouched; otherwise the layer's legend shows only when isShown is true and a
     * legend exists. The result is true only when a legend was drawn, and callers store it back
     * into isLayerLegendShown, so a false result makes the next call hide the legend too.
     */
    private boolean updateLegend(boolean isShown, final WSIMapRasterLayer layer) {

        if(mapType != null && mapType == MapOverlay.TRAFFIC_FLOWS) {
            currentLayerLegend.setVisibility(View.VISIBLE);
            currentLayerLegend.setImageResource(R.drawable.legendstraffic);

        }

        if (null == layer) return isShown;
        int legendId = getLegend(layer);
        boolean legendShown = false;
        if (null != currentLayerLegend) {
            if (isShown && legendId != NO_RES_ID) {
                currentLayerLegend.setVisibility(View.VISIBLE);
                currentLayerLegend.setImageResource(legendId);
                legendShown = true;
            } else {
                currentLayerLegend.setVisibility(View.GONE);
            }
        }
        return legendShown;
    }

    /**
     * Applies time mode and legend rules only when the map is ready and a layer is active.
     */
    private void updateTitle() {
        if (mMapView.isReady()) {
            final WSIMapRasterLayer layer = mMapView.getWSIMap().getActiveRasterLayer();
            if (null != layer) {
                setCurrentLayerTitle(layer);
            }
        }
    }

    /**
     * Asks the SDK for the frame matching the current time using FLOOR selection.
     */
    private void setFrameToNowTime() {
        if (null != mMapView) {
            mMapView.getWSIMap().setActiveRasterLayerTilesTime(System.currentTimeMillis(), WSIMapSelectMode.FLOOR);
        }
    }

    /**
     * Cached loop times are dropped only on an actual change of mode; setting the same mode leaves
     * both them and the map untouched.
     */
    private void setActiveRasterLayerTimeDisplayMode(final WSIMapRasterLayerTimeDisplayMode mode) {
        if (mMapView.isReady()) {
            if (!mMapView.getWSIMap().getActiveRasterLayerTimeDisplayMode().equals(mode)) {
                loopTimes = null;
                mMapView.getWSIMap().setActiveRasterLayerTimeDisplayMode(mode);
            }
        }
    }

    /**
     * Loop limits are set before the mode: a frame limit of 0 when LayerUtil.isWifi reports true
     * and 20 otherwise, and a window of 12 hours past and future, narrowed to 4 hours past and 6
     * hours future for the layer named "Radar".
     */
    private void startLooping(final boolean looping) {
        if (mMapView.isReady()) {
            final WSIMap wmap = mMapView.getWSIMap();
            final int limit = LayerUtil.isWifi(getContext()) ? 0 : 20;
            wmap.setFrameLimitForLooping(limit);

            long pastLimitMs = TimeUnit.HOURS.toMillis(12);
            long futureLimitMs = TimeUnit.HOURS.toMillis(12);
            if (wmap.getActiveRasterLayer() != null && wmap.getActiveRasterLayer().getName().equals("Radar")) {
                pastLimitMs = TimeUnit.HOURS.toMillis(4);
                futureLimitMs = TimeUnit.HOURS.toMillis(6);
            }
            wmap.setTimeLimitsForLooping(pastLimitMs, futureLimitMs);

            wmap.setActiveRasterLayerDataDisplayMode(looping ?
                    WSIMapRasterLayerDataDisplayMode.LOOPING : WSIMapRasterLayerDataDisplayMode.STATIC);
        }
    }

    private boolean isPlaying() {
        return mMapView.getWSIMap().getActiveRasterLayerDataDisplayMode() ==
                WSIMapRasterLayerDataDisplayMode.LOOPING;
    }


    /**
     * Only the frame count is kept.
     */
    private void setFrameLoopBar(final int frame, final int frameCount) {
        this.mFrameCount = frameCount;
    }


    /**
     * Updates the time label: a utcMs of 0 shows the undefined-time string, otherwise
     * displayTimeMs is formatted, falling back to utcMs when it is 0, e.g. "Tue 03:05 PM EST" in
     * US English. The count then feeds seek bar mapping and overlays are re-evaluated for the new
     * frame.
     */
    @Override
    public void onActiveRasterLayerTilesFrameChanged(
            final int frame,
            final int frameCount,
            final long utcMs,
            final long displayTimeMs,
            final WSIRasterLayerLoopTimes loopTimes) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE hh:mm a zz", Locale.US);
        String dateText = utcMs == 0 ? getString(R.string.current_layer_time_undefined) : dateFormat.format(new Date(displayTimeMs == 0 ? utcMs : displayTimeMs));

        currentLayerTime.setText(dateText);

        setFrameLoopBar(frame, frameCount);

        mMapView.getWSIMap().updateMapOverlaysVisibility(mMapView);
    }

    /**
     * Mode changes refresh the menu state and overlay visibility.
     */
    @Override
    public void onActiveRasterLayerDataDisplayModeChanged(final WSIMapRasterLayerDataDisplayMode mode) {
        updateMenu();
        mMapView.getWSIMap().updateMapOverlaysVisibility(mMapView);
    }

    @Override
    public void onActiveRasterLayerTimeDisplayModeChanged(final WSIMapRasterLayerTimeDisplayMode mode) {
        updateMenu();
    }

    @Override
    public void onActiveRasterLayerTilesUpdateFailed(String msg) {
        updateStatus(msg);
    }

    /**
     * The first loop-times report after a layer change snaps to now and clears newLayer; later
     * reports set the frame to -1.
     */
    @Override
    public void onActveRasterLayerLoopTimesChanged(WSIRasterLayerLoopTimes loopTimes) {
        this.loopTimes = loopTimes;
        if(newLayer) {
            setFrameToNowTime();
            newLayer = false;
        } else {
            mMapView.getWSIMap().setActiveRasterLayerTilesFrame(-1);
        }
    }

    /**
     * newLayer is set after the frame moves to now so the following loop-times report snaps again;
     * the menu and legend are then resynced.
     */
    @Override
    public void onActiveRasterLayerChanged(WSIMapRasterLayer layer) {
        setFrameToNowTime();
        newLayer = true;
        syncUI();
    }

    /**
     * Clears any earlier status message.
     */
    @Override
    public void onGeoOverlayUpdated(WSIMapGeoOverlay wsiMapGeoOverlay) {
        updateStatus("");
    }

    @Override
    public void onGeoOverlayUpdateFailed(WSIMapGeoOverlay wsiMapGeoOverlay) {
        updateStatus("Failed to load overlay(s)");
    }

    @Override
    public void onDataStartLoading() {
        updateStatus("Loading...");
    }

    @Override
    public void onDataCompleted() {
        updateStatus("");
    }

    @Override
    public void onDataFailed(String s) {
        updateStatus("Failed to load " + s);
    }

    /**
     * Removes the hosted callout when the SDK dismisses it.
     */
    @Override
    public void onDismissGeoCalloutView(View view, Object calloutData) {
        if (calloutHolder != null) calloutHolder.removeAllViews();
    }

    /**
     * Builds the callout in the device's default time zone and hosts it in calloutHolder. An empty
     * list or a view with no children yields null. Because calloutView is cleared after hosting,
     * the map view also receives null in that path.
     */
    @Override
    public View onOpenGeoCalloutView(WSIMapView wsiMapView, WSIMapCalloutInfoList list, Object calloutData) {
        if ((list == null) || (list.isEmpty())) {
            DLog.w.tagMsg(this, "No callout info");
            return null;
        }

        if (calloutHolder != null) {
            calloutInfoList = list;
            timeZone = TimeZone.getDefault();

            calloutView = getCalloutView(mMapView, list);
            if (calloutView.getChildCount() == 0) {
                return null;
            }
            if (calloutHolder != null) {
                calloutHolder.removeAllViews();
                calloutHolder.addView(calloutView);
                calloutView = null;
            }
            return calloutView;
        }

        return null;
    }

    /**
     * Uses the time zone captured in onOpenGeoCalloutView.
     */
    private WSIMapGeoCalloutView getCalloutView(WSIMapView mapView, WSIMapCalloutInfoList calloutInfoList) {
        return new WSIMapGeoCalloutView(mapView, calloutInfoList, timeZone );
    }


    /**
     * Rebuilds from the saved info list when details arrive; View.post runs the swap on the UI
     * thread.
     */
    @Override
    public void detailsUpdated() {
        final WSIMapGeoCalloutView detailCalloutView = getCalloutView(mMapView, calloutInfoList);
        if (detailCalloutView.getChildCount() == 0) return;
        if (calloutHolder != null) {
            calloutView = detailCalloutView;
            calloutHolder.post(new Runnable() {
                @Override
                public void run() {
                    calloutHolder.removeAllViews();
                    calloutHolder.addView(detailCalloutView);
                }
            });
        }
    }


    private void trackAnalytics() {
        if (mMapView != null)
            AnalyticsManager.getInstance(mMapView.getContext()).sendScreenViewAnalytics(this);
    }

    /**
     * Lower-cased title; after any category lookup it holds the name chosen by initAnalytics.
     */
    @Override
    public String pageName() {
        return title.toLowerCase();
    }

    @Override
    public String getPrimaryCategory() {
        initAnalytics();
        return GA360Category;
    }

    /**
     * Builds a fresh map on each call; the content type is always "radar", while category,
     * subcategory and title come from initAnalytics.
     */
    @Override
    public HashMap<String, String> getCdValues() {
        initAnalytics();
        valuesMap = new HashMap<>();
        valuesMap.put((GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey()), "radar");
        valuesMap.put((GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey()), GA360Category);
        valuesMap.put((GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey()), GA360Title);
        valuesMap.put((GaiDimensionKey.CD9_PAGE_TITLE.getMapKey()), title.toLowerCase());
        return valuesMap;
    }

    /**
     * Sets category, subcategory and title per map type, overwriting the title given at creation
     * for the three handled types; a title still null afterwards becomes "weather".
     */
    private void initAnalytics() {
        switch (mapType) {
            case WEATHER_RADAR:
                GA360Category = "weather";
                GA360Title = "interactive radar";
                title = "radar";
                break;
            case TRAFFIC_FLOWS:
                GA360Category = "traffic";
                GA360Title = "live";
                title = "live traffic";
                break;
            case TRAFFIC_INCIDENTS:
                GA360Category = "traffic";
                GA360Title = "live";
                title = "incidents";
                break;
        }

        if (title == null) {
            title = "weather";
        }
    }
}
