/*
 * Enumerates eight fixed data-source kinds; valueOf accepts only these exact upper-case names.
 */
package com.alvefen.cms.entity.config;

public enum DataSourceType
{
    HOME,
    ALARMS,
    PUSH_NOTIFICATIONS,
    WEBVIEW,
    PLAYLIST,
    LIVE_VIDEO_FEED,
    WEATHER_JSON_FEED,
    LOOKUP
}
