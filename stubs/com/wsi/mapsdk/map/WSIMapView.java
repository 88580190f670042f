// Stand-in for the WSI map SDK's WSIMapView (com.wsi.mapsdk.map), which no registry serves: the map view the app
// drives through its lifecycle. It renders no map: it holds a WSIMap, tells the ready callback once created, and
// posts the Pangea touch events (MapTouchEvent, MapLongTouchEvent) on the map's event bus when touched.
package com.wsi.mapsdk.map;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.weather.pangea.event.MapLongTouchEvent;
import com.weather.pangea.event.MapTouchEvent;

public class WSIMapView extends FrameLayout {

    private static String apiKey;
    private static double lightningLatitude;
    private static double lightningLongitude;

    private final WSIMap map;
    private final WSIMapViewController controller = new WSIMapViewController();
    private final GestureDetector gestureDetector;
    private WSIMapViewDelegate delegate;
    private Object calloutPresentation;
    private OnWSIMapViewReadyCallback readyCallback;
    private boolean ready;

    public WSIMapView(Context context) {
        this(context, null);
    }

    public WSIMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new WSIMap(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.getEventBus().post(new MapTouchEvent(new PointF(e.getX(), e.getY())));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.getEventBus().post(new MapLongTouchEvent(new PointF(e.getX(), e.getY())));
            }
        });
    }

    public static void setApiKey(Context context, String key) {
        apiKey = key;
    }

    /** Prepares the SDK before the first map view is made; nothing to prepare here. */
    public static void initBeforeCreate(Context context) {
    }

    /** Whether an API key was given; no key server is asked. */
    public static boolean isAuthorized() {
        return !TextUtils.isEmpty(apiKey);
    }

    public static void setLightningLocation(double latitude, double longitude) {
        lightningLatitude = latitude;
        lightningLongitude = longitude;
    }

    public WSIMap getWSIMap() {
        return map;
    }

    public WSIMapViewController getWSIMapViewController() {
        return controller;
    }

    public boolean isReady() {
        return ready;
    }

    public void setDelegate(WSIMapViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Takes whatever presents the callouts; the stand-in shows none. */
    public void setCalloutPresentation(Object calloutPresentation) {
        this.calloutPresentation = calloutPresentation;
    }

    /** The callback hears of the map once the view is created, after the current work on the UI thread. */
    public void setOnMapReadyCallback(OnWSIMapViewReadyCallback callback) {
        readyCallback = callback;
        if (ready) {
            notifyReady();
        }
    }

    private void notifyReady() {
        post(new Runnable() {
            @Override
            public void run() {
                if (ready && readyCallback != null) {
                    readyCallback.onMapReady(WSIMapView.this);
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        ready = true;
        if (readyCallback != null) {
            notifyReady();
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        ready = false;
        readyCallback = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
