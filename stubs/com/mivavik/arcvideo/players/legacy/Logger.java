// Stand-in for the Arc video SDK's legacy player Logger (com.mivavik.arcvideo.players.legacy), which no registry
// serves: formats its message with String.format when given arguments and writes it to the Android log.
package com.mivavik.arcvideo.players.legacy;

import android.util.Log;

public final class Logger {

    private static final String TAG = "ArcLegacyPlayer";

    private Logger() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void i(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void e(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void e(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }

    private static String format(String message, Object... args) {
        return args.length == 0 ? message : String.format(message, args);
    }
}
