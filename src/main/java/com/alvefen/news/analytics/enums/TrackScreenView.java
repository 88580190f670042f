package com.alvefen.news.analytics.enums;

/**
 * Screen view
 * e.g. the user is on the article page (cd9PageTitle: ABC123)
 */
public enum TrackScreenView {

    /**
     * These constants carry no values; name() and ordinal() are all they expose.
     */
    HOME,
    IMAGE,
    LIST_STORY,
    STORY,
    LIST_VIDEO,
    MAP_TRAFFIC,
    MAP_WEATHER,
    MAP_INCIDENTS,
    PHOTO,
    WEATHER_EXTENDED,
    VIDEO_FORECAST,
    VIDEO,
    WEATHER_CURRENT_CONDITIONS,
    OTHER
}
