// Stand-in for Urban Airship's UAirship (com.urbanairship), which no registry serves: the entry point the app takes
// off with and asks for its push, location and in-app messaging managers. Nothing is registered with any service.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.iam.InAppMessagingManager;
import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship instance;

    private final PushManager pushManager = new PushManager();
    private final UALocationManager locationManager = new UALocationManager();
    private final InAppMessagingManager inAppMessagingManager = new InAppMessagingManager();

    private UAirship() {
    }

    public static synchronized void takeOff(Application application) {
        shared();
    }

    public static synchronized UAirship shared() {
        if (instance == null) {
            instance = new UAirship();
        }
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public UALocationManager getLocationManager() {
        return locationManager;
    }

    public InAppMessagingManager getInAppMessagingManager() {
        return inAppMessagingManager;
    }
}
