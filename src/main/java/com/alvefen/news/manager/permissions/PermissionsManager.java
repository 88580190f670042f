/*
 * Asks for location permission and turns Urban Airship location updates on or off to match the
 * answer. On Android above 5.1, checkPermissions requests fine location at runtime. The answer
 * comes back in onRequestPermissionsResult, which records it in preferences, toggles UA location
 * and, on Android 11 and later, goes on to request background location. On 5.1 and earlier,
 * consent is collected through the class's own dialog and kept in default shared preferences.
 * getInstance swaps in the caller's context each time, so every method works with the context
 * passed most recently.
 */
package com.alvefen.news.manager.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvefen.news.R;
import com.alvefen.news.manager.geocoding.GeocodingManager;
import com.alvefen.news.notifications.CustomNotificationFactory;
import com.alvefen.news.utils.Utils;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;
import com.urbanairship.google.PlayServicesUtils;
import com.urbanairship.location.LocationRequestOptions;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PermissionsManager implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Matched in onRequestPermissionsResult; checkPermissions uses this code for its
     * ACCESS_FINE_LOCATION request.
     */
    public static final int MY_PERMISSIONS_REQUEST_COARSE_LOCATION = 123;
    /**
     * Used by checkBackgroundLocationPermission; the background request made inside
     * onRequestPermissionsResult passes 130 instead.
     */
    public static final int MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 1234;
    /**
     * Overwritten on every getInstance call. onRequestPermissionsResult casts it to Activity, so
     * the last context passed must be an Activity when that path runs.
     */
    Context mContext;
    /**
     * onRequestPermissionsResult reads this without assigning it, so checkPermissions or another
     * method that assigns it must have run first.
     */
    private SharedPreferences mPrefs;
    private static PermissionsManager mPermissionsManager;
    /**
     * Built only while null and never reset, so the pre-Marshmallow dialog is created and shown at
     * most once per singleton.
     */
    private AlertDialog dialog;

    /**
     * Creates the instance on first use; every call, including later ones, replaces the stored
     * context with the one passed in.
     */
    public static PermissionsManager getInstance(Context context) {
        if (null == mPermissionsManager) {
            mPermissionsManager = new PermissionsManager();
        }
        mPermissionsManager.mContext = context;
        return mPermissionsManager;
    }

    public void createPreMarshmallowPermissionsDialog(Activity activity) {
        if (dialog == null) {
            // The dark dialog takes its title from a resource string with "***" replaced by the
            // app name.
            dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                    .setMessage(mContext.getString(R.string.permissions_dialog_message_text))
                    .setTitle(mContext.getString(R.string.permissions_dialog_title_text).replace("***", mContext.getString(R.string.app_name)))
                    .setPositiveButton(mContext.getString(R.string.permissions_dialog_positive_text), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Records consent, marks the dialog as seen so checkPermissions will
                            // not show it again, then starts UA location updates.
                            mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                            mPrefs.edit().putBoolean(mContext.getString(R.string.location_permission_enabled_preference), true).commit();
                            setPreMarshmallowPermissionsDialogViewed(activity);
                            enableUALocationServices();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(mContext.getString(R.string.permissions_dialog_negative_text), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Default shared preferences are per package, so reading them from the
                            // activity here reaches the same file as mContext does in the positive
                            // branch.
                            mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                            mPrefs.edit().putBoolean(mContext.getString(R.string.location_permission_enabled_preference), false).commit();
                            setPreMarshmallowPermissionsDialogViewed(activity);
                            disableUALocationServices();
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    /**
     * Enables UA location updates and background location, triggers an asynchronous location
     * lookup through GeocodingManager, then applies the request options. Those options are
     * priority 2, a minimum distance of 800 and a minimum interval of 5 minutes.
     */
    public void enableUALocationServices() {
        UAirship.shared().getLocationManager().setLocationUpdatesEnabled(true);
        UAirship.shared().getLocationManager().setBackgroundLocationAllowed(true);
        LocationRequestOptions request = new LocationRequestOptions.Builder()
                .setPriority(2)
                .setMinDistance(800)
                .setMinTime(5, TimeUnit.MINUTES)
                .create();

        GeocodingManager.getInstance(mContext).getLocationAsync();
        UAirship.shared().getLocationManager().setLocationRequestOptions(request);
    }

    /**
     * Turns off both UA location updates and background location; the request options set earlier
     * are left as they are.
     */
    public void disableUALocationServices() {
        UAirship.shared().getLocationManager().setLocationUpdatesEnabled(false);
        UAirship.shared().getLocationManager().setBackgroundLocationAllowed(false);

    }

    /**
     * Enables user notifications only on a fresh install, then marks the install as run, so a
     * user's later opt-out is not overridden. It installs the custom notification factory before
     * updateRegistration so the registration uses it.
     */
    public void initUrbanAirship() {
        Logger.info("My Application Channel ID: " + UAirship.shared().getPushManager().getChannelId());
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        if (Utils.getFirstRun(mContext)) {
            //first run of a new install
            UAirship.shared().getPushManager().setUserNotificationsEnabled(true);

            Utils.setRunned(mContext);
        }
        CustomNotificationFactory customNotificationFactory = new CustomNotificationFactory(mContext);
        UAirship.shared().getPushManager().setNotificationFactory(customNotificationFactory);
        UAirship.shared().getPushManager().updateRegistration();

        // make sure that device has the latest Google Play Services
        if (PlayServicesUtils.isGooglePlayStoreAvailable(mContext)) {
            // Runs only when the Play Store is available, letting the UA helper deal with an
            // outdated or missing Play Services.
            PlayServicesUtils.handleAnyPlayServicesError(mContext);
        }
    }


    public void setPreMarshmallowPermissionsDialogViewed(Activity activity) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Stores false under the first-time flag. checkPermissions on old Android shows the dialog
        // while this flag still reads its default of true, so after this call it goes to the saved
        // choice instead.
        mPrefs.edit().putBoolean(mContext.getString(R.string.geo_tagging_first_time_preference), false).commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the fine-location request code is handled; results for either background request
        // code pass through without effect.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_COARSE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Newspaper builds skip storing the choice and turning on UA location, but
                    // still go on to the background request below.
                    if (!Utils.isNewspaperApp(mContext)) {
                        mPrefs.edit().putBoolean(mContext.getString(R.string.geo_tagging_label), true).commit();
                        enableUALocationServices();
                    }

                    // On Android 11 and later, an app with foreground access but no background
                    // access asks for background access next.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
                            // The rationale answer is discarded, so the request below is made
                            // whether or not an explanation would be advised.
                            ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            // The request is made from a new thread started when the Observable is
                            // subscribed. onCompleted fires right after the request is sent, not
                            // when the user answers.
                            Observable.create(subscriber -> {
                                        new Thread("Thread-theta") {
                                            @Override
                                            public void run() {
                                                // Request code 130 matches no case in this switch,
                                                // so the background answer is not handled here.
                                                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 130);
                                                subscriber.onCompleted();
                                                Log.d("permission", "ask user");
                                            }
                                        }.start();
                                    }
                            ).subscribe();

                        }
                    }

                } else {

                    // Reached on denial and on a cancelled request, where the result arrays are
                    // empty; it stores false and stops UA location for non-newspaper builds.
                    if (!Utils.isNewspaperApp(mContext)) {
                        mPrefs.edit().putBoolean(mContext.getString(R.string.geo_tagging_label), false).commit();
                        disableUALocationServices();
                    }
                    // permission denied, disable location services
                }
            }
        }


    }

    public boolean areLocationServicesEnabled() {

        // Either fine or coarse permission is enough for true; this returns the condition itself.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {
            return false;
        }

    }

    /**
     * Same background-location request flow as in onRequestPermissionsResult, but using
     * MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION as the request code.
     */
    public void checkBackgroundLocationPermission(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                Observable.create(subscriber -> {
                            new Thread("Thread-theta") {
                                @Override
                                public void run() {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION);
                                    subscriber.onCompleted();
                                    Log.d("permission", "ask user");
                                }
                            }.start();
                        }
                ).subscribe();
            }
        }
    }

    public boolean hasForegroundPermission(Activity activity) {
        // On API 22 and below, permissions are granted at install time, so this reports true
        // without checking.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        } else {
            // Only fine location is checked; a grant of coarse location alone returns false.
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED;
        }
    }
    public boolean hasBackgroundPermission(Activity activity) {
        // Below Android 11, background access is not checked separately, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_DENIED);
        } else return true;
    }

    /**
     * Main entry point. It always assigns mPrefs first, which the permission result callback
     * relies on later.
     */
    public void checkPermissions(Activity activity) {

        mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Runtime permissions apply from API 23, the first level above LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_DENIED) {

                // Permission is not granted
                // Should we show an explanation?
                ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION);

                // The request is started on a separate thread; the answer arrives in
                // onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_COARSE_LOCATION.
                Observable.create(subscriber -> {
                            new Thread("Thread-theta") {
                                @Override
                                public void run() {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            MY_PERMISSIONS_REQUEST_COARSE_LOCATION);
                                    subscriber.onCompleted();
                                    Log.d("permission", "ask user");
                                }
                            }.start();
                        }
                ).subscribe();




            } else {
                // Permission is already held, so no prompt is shown; UA location is started
                // directly unless this is a newspaper build.
                if (!Utils.isNewspaperApp(mContext)) {
                    enableUALocationServices();
                }
            }
        } else {
            if (mPrefs != null) {
                // Example: on a first launch the first-time flag is absent, reads true, and the
                // dialog is shown. After either button the flag is false, so later calls go by
                // geo_tagging_label instead: true enables UA location, false disables it.
                if (mPrefs.getBoolean(mContext.getString(R.string.geo_tagging_first_time_preference), true)) {
                    createPreMarshmallowPermissionsDialog(activity);
                } else if (mPrefs.getBoolean(mContext.getString(R.string.geo_tagging_label), false)) {
                    if (!Utils.isNewspaperApp(mContext)) {
                        enableUALocationServices();
                        mPrefs.edit().putBoolean(mContext.getString(R.string.geo_tagging_label), true).commit();
                    }
                } else {
                    Log.d("Permissions", " first case 4");
                    if (!Utils.isNewspaperApp(mContext)) {
                        disableUALocationServices();
                        mPrefs.edit().putBoolean(mContext.getString(R.string.geo_tagging_label), false).commit();
                    }
                }
            } else {
                // Not reachable in practice, since mPrefs was assigned at the start of this
                // method.
                Log.d("Permissions", " first case prefs null");
            }
        }
    }

}
