// Stand-in for the renamed Taboola SDK's Logger (com.cyratra.android.utils), which no registry serves: writes to the
// Android log.
package com.cyratra.android.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
