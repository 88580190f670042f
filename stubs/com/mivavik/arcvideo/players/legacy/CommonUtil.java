// Stand-in for the Arc video SDK's legacy player CommonUtil (com.mivavik.arcvideo.players.legacy), which no registry
// serves: writes a time in milliseconds as m:ss, or h:mm:ss from an hour on.
package com.mivavik.arcvideo.players.legacy;

import java.util.Locale;

public final class CommonUtil {

    private CommonUtil() {
    }

    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
