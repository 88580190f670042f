/*
 * Logs through android.util.Log at four fixed priorities, one shared instance each; calls below
 * the public, changeable minLevel are dropped, so setting minLevel to Log.INFO silences d.
 */
package com.alvefen.news.utils.weather;

import android.util.Log;

/**
 * Leveled logging: DLog.d/i/w/e.tagMsg(tagObject, parts...) logs the parts under the tag object's class name.
 */
public class DLog {
    public static int minLevel = Log.DEBUG;

    public static final DLog d = new DLog(Log.DEBUG);
    public static final DLog i = new DLog(Log.INFO);
    public static final DLog w = new DLog(Log.WARN);
    public static final DLog e = new DLog(Log.ERROR);

    private final int level;

    private DLog(int level) {
        this.level = level;
    }

    public void tagMsg(Object tag, Object... parts) {
        if (level < minLevel) {
            return;
        }
        StringBuilder msg = new StringBuilder();
        for (Object part : parts) {
            msg.append(part);
        }
        // Parts join with no separator, and a String tag logs as "String", its class name.
        Log.println(level, tag.getClass().getSimpleName(), msg.toString());
    }
}
