/*
 * Finds the newest last-known location across the enabled location providers. On request, it
 * reverse-geocodes that location to an address on an IO thread and posts the postal code, locality
 * and first address line as a GeocodingEvent on the main thread. One lazily created instance holds
 * the application context and remembers the best location so far, so later calls fall back to it
 * when permissions or providers yield nothing. getLastLocationLatLng and getLocationAsync both go
 * through getLastLocation.
 */
package com.alvefen.news.manager.geocoding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.alvefen.news.events.GeocodingEvent;
import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Finds the device's last known location and posts the address it lies in as a GeocodingEvent.
 */
public class GeocodingManager {
    private static GeocodingManager instance;
    private final Context context;
    /**
     * Newest location seen so far across calls. It is replaced only by a strictly newer fix, so it
     * never moves back in time.
     */
    private Location lastLocation;

    public static GeocodingManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context instead of the caller's, so the long-lived instance
            // does not hold on to an Activity.
            instance = new GeocodingManager(context.getApplicationContext());
        }
        return instance;
    }

    private GeocodingManager(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public Location getLastLocation() {
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers. Each provider's last fix is
            // compared by getTime, e.g. a fix taken at time 500 replaces a stored fix from time
            // 300, but a fix from 300 never replaces one from 500.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission: keep the last one found
        }
        // Stays null when no provider has ever had a fix, so both callers check for null.
        return lastLocation;
    }

    public LatLng getLastLocationLatLng() {
        Location location = getLastLocation();
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    public void getLocationAsync() {
        final Location location = getLastLocation();
        // Without a location there is nothing to geocode, so no event is posted.
        if (location == null) {
            return;
        }
        Observable.fromCallable(() -> {
            // Geocoder does blocking I/O, hence the io scheduler. A maxResults of 1 asks for at
            // most one address.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // RxJava 1 allows a null item, so an empty lookup still reaches the subscriber, as
            // null.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> {
                    if (address != null) {
                        // Runs on the main thread because of observeOn. getPostalCode and
                        // getLocality return null when the address lacks them, so the event fields
                        // may be null.
                        EventBus.getDefault().post(new GeocodingEvent(address.getPostalCode(), address.getLocality(), address.getAddressLine(0)));
                    }
                }, throwable -> {
                });
    }
}
