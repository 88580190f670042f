package com.cyratra.android.utils;

// Throws a test exception when given the matching password
class ActionUtil {
    private static final String TAG = "ActionUtil";

    /**
     * Throws only when the lowercase MD5 hex digest of the password matches the stored constant.
     * Any other password only logs an error.
     */
    static void testGUEH(String password) {
        if (SecurityUtils.md5(password).toLowerCase().equalsIgnoreCase("111a6000ba2e72b2f0a83272910ef9f1"))
            throw new NullPointerException("TestSdk_NullPointerException");
        else
            Logger.e(TAG, "testGUEH wrong password");
    }
}
