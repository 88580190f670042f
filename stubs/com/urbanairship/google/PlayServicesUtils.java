// Stand-in for Urban Airship's PlayServicesUtils (com.urbanairship.google), which no registry serves: tells whether
// the Play Store is installed; there is nothing to repair, so errors are left alone.
package com.urbanairship.google;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PlayServicesUtils {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    private PlayServicesUtils() {
    }

    public static boolean isGooglePlayStoreAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void handleAnyPlayServicesError(Context context) {
    }
}
