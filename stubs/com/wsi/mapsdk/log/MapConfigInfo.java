// Stand-in for the WSI map SDK's MapConfigInfo (com.wsi.mapsdk.log), which no registry serves: whether the map
// SDK logs as in a debug build.
package com.wsi.mapsdk.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class MapConfigInfo {

    public static boolean isDebug;

    private MapConfigInfo() {
    }

    public static void updateDebugState(Context context, ApplicationInfo applicationInfo) {
        isDebug = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
