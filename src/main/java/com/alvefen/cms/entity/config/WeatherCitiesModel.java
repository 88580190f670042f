/*
 * Holds a list of weather cities together with a list of zip code strings. Both are plain fields
 * exposed by getters and setters.
 */
package com.alvefen.cms.entity.config;

import com.alvefen.cms.entity.weather.WeatherCityModel;

import java.util.List;

public class WeatherCitiesModel {
    private List<WeatherCityModel> cities;
    /**
     * The underscore name is used as it stands by the getter and setter below.
     */
    private List<String> dma_zipcodes;

    public List<WeatherCityModel> getCities() {
        return cities;
    }
    /**
     * Stores the caller's list without copying it.
     */
    public void setCities(List<WeatherCityModel> cities) {
        this.cities = cities;
    }
    public List<String> getDma_zipcodes() {
        return dma_zipcodes;
    }
    public void setDma_zipcodes(List<String> dma_zipcodes) {
        this.dma_zipcodes = dma_zipcodes;
    }
}
