/*
 * Three map kinds; ordinal follows declaration order, WEATHER_RADAR being 0.
 */
package com.alvefen.cms.entity.core;

public enum MapType {
    WEATHER_RADAR, TRAFFIC, TRAFFIC_INCIDENTS
}
