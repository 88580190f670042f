/*
 * Sends analytics hits to one or more Google Analytics trackers that share site-level custom
 * dimensions. setup stores the site values in static fields and then builds one tracker per
 * tracking ID, stamping each tracker with those values. submitHashMapAnalytics then sends a
 * filtered copy of the caller's map through every tracker. All state is static, so every instance
 * and caller sees the same trackers, and hits sent before setup reach no tracker.
 */
package com.alvefen.news.analytics;

import android.content.Context;
import android.util.Log;

import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.TrackSiteInterface;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalyticsHandler implements TrackSiteInterface {

    private static final String GA_360_TAG = "ga360";
    private static String[] trackingIds;
    /**
     * Filled by setupTrackers with one tracker per tracking ID; each setup call appends to this
     * list.
     */
    private static List<Tracker> trackers = new ArrayList<Tracker>();
    private static AnalyticsHandler analyticsHandler;
    private static GoogleAnalytics analytics;

    /**
     * When true, queued hits are flushed by hand on each submit.
     */
    private static boolean isDebugBuild;
    private static String appTheme;
    private static String siteMedium;

    @Override
    public String getSiteId() {
        return siteId;
    }

    /**
     * Assigned only in setup and read by setupTracker, so they must be set before the trackers are
     * built.
     */
    private static String siteId;
    private static String siteMetro;
    private static String siteType;
    private static String siteFormat;
    private static String siteFormat2;
    private static String siteDomain;
    private static String siteVendor;


    /**
     * Fixed value sent as custom dimension 6 on every tracker.
     */
    private static String siteVersion = "android";

    /**
     * Creates the shared instance lazily; since its getters read static fields, any instance
     * returns the same values.
     */
    public AnalyticsHandler getInstance() {
        if (analyticsHandler == null) {
            analyticsHandler = new AnalyticsHandler();
        }
        return analyticsHandler;
    }

    public static void setup(Context aContext, String[] aTrackingIds, String mediumConstant, String siteIdConstant, String metroConstant, String siteTypeConstant, String siteFormatConstant, String siteDomainConstant, String vendorConstant, String siteVersionConstant, String themeConstant, boolean isDebugBuildConstant) {
        trackingIds = aTrackingIds;
        siteMedium = mediumConstant;
        siteId = siteIdConstant;
        siteMetro = metroConstant;
        siteType = siteTypeConstant;
        siteFormat = siteFormatConstant;
        siteDomain = siteDomainConstant;
        siteVendor = vendorConstant;
        appTheme = themeConstant;
        isDebugBuild = isDebugBuildConstant;

        // The theme value doubles as the second site format, so CD58 carries the same string as
        // getTheme.
        siteFormat2 = themeConstant;
        // Runs last because setupTracker copies the fields assigned above onto each new tracker.
        setupTrackers(aContext);
    }
    public String getTheme() {
        return appTheme;
    }

    @Override
    public String getSiteFormat() {
        return siteFormat;
    }

    @Override
    public String getSiteDomain() {
        return siteDomain;
    }

    public String getSiteMedium() {
        return siteMedium;
    }

    private static void setupTrackers(Context aContext) {

        analytics = GoogleAnalytics.getInstance(aContext);

        for (String trackingId : trackingIds) {
            Tracker t = analytics.newTracker(trackingId);
            t = setupTracker(t);
            trackers.add(t);
        }
        Log.d(GA_360_TAG, "setup trackers");
    }


    /**
     * Values set on a tracker are attached to every hit it sends later, so each hit carries these
     * nine custom dimensions.
     */
    private static Tracker setupTracker(Tracker tracker) {
        GaiDimensionKey cdKey = GaiDimensionKey.CD1_SITE_MEDIUM;
        tracker.set(cdKey.getMapKey(), siteMedium);

        cdKey = GaiDimensionKey.CD2_SITE_ID;
        tracker.set(cdKey.getMapKey(), siteId);

        cdKey = GaiDimensionKey.CD3_SITE_METRO;
        tracker.set(cdKey.getMapKey(), siteMetro);

        cdKey = GaiDimensionKey.CD4_SITE_TYPE;
        tracker.set(cdKey.getMapKey(), siteType);

        cdKey = GaiDimensionKey.CD5_SITE_FORMAT;
        tracker.set(cdKey.getMapKey(), siteFormat);

        cdKey = GaiDimensionKey.CD6_SITE_VERSION;
        tracker.set(cdKey.getMapKey(), siteVersion);

        cdKey = GaiDimensionKey.CD7_SITE_DOMAIN;
        tracker.set(cdKey.getMapKey(), siteDomain);

        cdKey = GaiDimensionKey.CD55_SITE_VENDOR;
        tracker.set(cdKey.getMapKey(), siteVendor);


        cdKey = GaiDimensionKey.CD58_SITE_FORMAT_2;
        tracker.set(cdKey.getMapKey(), siteFormat2);

        return tracker;
    }

    public static void submitHashMapAnalytics(Map<String, String> aAnalyticsMap) {
        Set<String> mapKeySet = aAnalyticsMap.keySet();

        // Copies only entries whose value is non-null and non-empty, leaving the caller's map
        // untouched.
        Map<String, String> hitMap = new HashMap<>();
        for (String mapKey : mapKeySet) {
            String mapValue = aAnalyticsMap.get(mapKey);
            if (mapValue != null && !mapValue.equals("")) {
                hitMap.put(mapKey, mapValue);
            }
        }
        for (Tracker tracker : trackers) {
            if (isDebugBuild) {
                // Turns off periodic dispatch and flushes queued hits, so in debug builds the
                // earlier hits go out before this one is queued.
                analytics.setLocalDispatchPeriod(-1);
                analytics.dispatchLocalHits();
            }

            // Each tracker sends the same filtered map.
            tracker.send(hitMap);
        }

    }
}
