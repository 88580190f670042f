/*
 * Row model for one saved location: it wraps a WeatherCityModel and carries UI flags. isChecked is
 * driven by selection, and isHidden is set by ZipCodeManager for a main location with no zip code.
 * Gson serializes all of these fields when the list is saved. The equals method decides which
 * entries ZipCodeManager.listContains treats as duplicates.
 */
package com.alvefen.news.ui.settings.city;

import com.alvefen.cms.entity.weather.WeatherCityModel;
import com.alvefen.cms.entity.weather.WeatherModel;

public class ZipCodeUIModel {
    private WeatherCityModel weatherCityModel;
    public boolean isChecked;
    private boolean isMainLocation;
    public boolean isStationCity;
    private WeatherModel weatherModel;
    private boolean isMyCurrentLocation;
    public boolean isHidden;

    public WeatherCityModel getWeatherCityModel() {
        return weatherCityModel;
    }

    public void setWeatherCityModel(WeatherCityModel weatherCityModel) {
        this.weatherCityModel = weatherCityModel;
    }

    public boolean isMainLocation() {
        return isMainLocation;
    }

    public void setMainLocation(boolean mainLocation) {
        isMainLocation = mainLocation;
    }

    /**
     * Two entries are equal only when both or neither are the main location and their city names
     * and zip codes both match. For example, a main entry and a station entry for the same city
     * and zip are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        ZipCodeUIModel uiModel = (ZipCodeUIModel)obj;
        if (isMainLocation && (!uiModel.isMainLocation)) {
            return false;
        }
        if ((!isMainLocation) && uiModel.isMainLocation) {
            return false;
        }
        return (weatherCityModel.getName().equals(uiModel.getWeatherCityModel().getName())) && (weatherCityModel.getZipCode().equals(uiModel.getWeatherCityModel().getZipCode()));
    }

    public WeatherModel getWeatherModel() {
        return weatherModel;
    }

    public void setWeatherModel(WeatherModel weatherModel) {
        this.weatherModel = weatherModel;
    }

    public boolean isMyCurrentLocation() {
        return isMyCurrentLocation;
    }

    public void setMyCurrentLocation(boolean myCurrentLocation) {
        isMyCurrentLocation = myCurrentLocation;
    }
}
