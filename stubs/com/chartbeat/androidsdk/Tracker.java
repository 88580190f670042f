// Stand-in for Chartbeat's Tracker (com.chartbeat.androidsdk), which no registry serves: keeps the account, the
// domain and the view, sections and authors the app reports; nothing is sent to Chartbeat.
package com.chartbeat.androidsdk;

import android.content.Context;
import android.util.Log;

public final class Tracker {

    private static final String TAG = "Chartbeat";

    public static boolean DEBUG_MODE;

    private static String accountId;
    private static String domain;
    private static String subdomain;
    private static String viewId;
    private static String viewTitle;
    private static String sections;
    private static String authors;

    private Tracker() {
    }

    public static synchronized void setupTracker(String accountId, String domain, Context context) {
        Tracker.accountId = accountId;
        Tracker.domain = domain;
    }

    /**
     * The scroll position and view sizes are dropped here.
     */
    public static void trackView(Context context, String viewId, String viewTitle,
                                 int scrollY, int contentHeight, int viewHeight, int viewWidth) {
        trackView(context, viewId, viewTitle);
    }

    /**
     * Only records the view and may log it; nothing reaches Chartbeat, unlike the real tracker,
     * which reports views to its service.
     */
    public static synchronized void trackView(Context context, String viewId, String viewTitle) {
        Tracker.viewId = viewId;
        Tracker.viewTitle = viewTitle;
        if (DEBUG_MODE) {
            Log.d(TAG, "view " + viewId + " (" + viewTitle + ")");
        }
    }

    public static synchronized void setSubdomain(String subdomain) {
        Tracker.subdomain = subdomain;
    }

    public static synchronized void setSections(String sections) {
        Tracker.sections = sections;
    }

    public static synchronized void setAuthors(String authors) {
        Tracker.authors = authors;
    }
}
