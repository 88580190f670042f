package com.alvefen.news;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alvefen.wsoctvhandset";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "wsoc";
    public static final int VERSION_CODE = 3265;
    public static final String VERSION_NAME = "8.0.0";
}
