// Stand-in for Pangea's LogUtil (com.weather.pangea.internal), which no registry serves: writes to the Android log.
package com.weather.pangea.internal;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
