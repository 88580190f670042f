/*
 * Read-only holder of a single location id string.
 */
package com.alvefen.cms.entity.weather;

public class WeatherMetaModel {
    private String locationId;

    public String getLocationId() {
        return locationId;
    }
}
