// Stand-in for Urban Airship's location manager (com.urbanairship.location), which no registry serves: keeps the
// switches and request options the app sets; no location is sent anywhere.
package com.urbanairship.location;

public class UALocationManager {

    private boolean locationUpdatesEnabled;
    private boolean backgroundLocationAllowed;
    private LocationRequestOptions locationRequestOptions;

    public synchronized void setLocationUpdatesEnabled(boolean enabled) {
        locationUpdatesEnabled = enabled;
    }

    public synchronized void setBackgroundLocationAllowed(boolean allowed) {
        backgroundLocationAllowed = allowed;
    }

    public synchronized void setLocationRequestOptions(LocationRequestOptions options) {
        locationRequestOptions = options;
    }
}
