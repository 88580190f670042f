// Stand-in for the WSI map SDK's ObjUtils (com.wsi.mapsdk.utils), which no registry serves: reads a float
// preference, falling back to the default when it is missing or of another type.
package com.wsi.mapsdk.utils;

import android.content.SharedPreferences;

public final class ObjUtils {

    private ObjUtils() {
    }

    public static float getPref(SharedPreferences preferences, String key, float defaultValue) {
        try {
            return preferences.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
