/*
 * Reports either a list of weather cities or an error, and each constructor fills only one side.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.weather.WeatherCityModel;

import java.util.List;

public class NewCitiesEvent {

    private List<WeatherCityModel> cities;
    private boolean error = false;

    public NewCitiesEvent(List<WeatherCityModel> cities) {
        this.cities = cities;
    }

    /**
     * Leaves cities null, so check isError before reading getCities.
     */
    public NewCitiesEvent(boolean error) {
        this.error = error;
    }

    public List<WeatherCityModel> getCities() {
        return cities;
    }

    public boolean isError() {
        return error;
    }
}
