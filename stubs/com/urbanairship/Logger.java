// Stand-in for Urban Airship's Logger (com.urbanairship), which no registry serves: writes to the Android log.
package com.urbanairship;

import android.util.Log;

public final class Logger {

    private static final String TAG = "UALib";

    private Logger() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
