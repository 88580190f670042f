// Stand-in for Amazon Publisher Services' AdRegistration (com.amazon.device.ads, aps-sdk), which no registry serves:
// keeps the app key and MRAID settings the app registers; no ad service is contacted.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {

    private static AdRegistration instance;
    private static String[] mraidSupportedVersions;
    private static MRAIDPolicy mraidPolicy;

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static synchronized void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions;
    }

    public static synchronized void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
