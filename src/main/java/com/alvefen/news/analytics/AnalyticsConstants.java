/*
 * String constants naming navigation, live-stream and screen elements for analytics events.
 * NAV_RADAR_BUTTON and BOTTOM_NAV1 hold the same string, as do NAV_VIDEOS_BUTTON and BOTTOM_NAV2.
 */
package com.alvefen.news.analytics;

public class AnalyticsConstants {

    public static final String NAV_RADAR_BUTTON = "app_bottom-nav_button-1_";
    public static final String NAV_VIDEOS_BUTTON = "app_bottom-nav_button-2_";
    public static final String NAV_BUTTON_PHOTOS = "app_bottom-nav_bottom-3_";


    public static final String HAMBURGER_BUTTON = "app_top-nav_menu-icon";

    public static final String BOTTOM_NAV1 = "app_bottom-nav_button-1_";
    public static final String BOTTOM_NAV2 = "app_bottom-nav_button-2_";
    public static final String BOTTOM_NAV3 = "app_bottom-nav_button-3_";

    /**
     * Differs from HAMBURGER_BUTTON only by the trailing underscore.
     */
    public static final String HAMBURGER_MENU = "app_top-nav_menu-icon_";

    public static final String CAR_ICON = "app_top-nav_traffic-icon";

    public static final String CAROUSEL_STREAM = "app_live-stream-carousel_";

    public static final String LIVE_BUTTON_EXPAND = "app_top-nav_live-button_expand";
    public static final String LIVE_BUTTON_CLOSE = "app_top-nav_live-button_close";

    public static final String HOME_SCREEN = "home screen";
}
