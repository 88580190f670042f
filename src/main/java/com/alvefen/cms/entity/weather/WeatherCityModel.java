/*
 * Mutable city entry that pairs a display name with a zip code string. Both values are settable.
 */
package com.alvefen.cms.entity.weather;

public class WeatherCityModel {
    private String name;
    private String zipCode;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getZipCode() {
        return zipCode;
    }
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
