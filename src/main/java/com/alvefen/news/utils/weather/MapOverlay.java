/*
 * The three kinds of map view a weather map can be switched between.
 */
package com.alvefen.news.utils.weather;

public enum MapOverlay {
    WEATHER_RADAR,
    TRAFFIC_FLOWS,
    TRAFFIC_INCIDENTS
}
