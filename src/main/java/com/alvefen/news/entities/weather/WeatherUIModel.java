/*
 * Plain holder of weather values, with defaults so an unfilled model still shows something:
 * temperature starts as "--", text fields start as empty strings and showMeteorologist starts as
 * true.
 */
package com.alvefen.news.entities.weather;

public class WeatherUIModel {
    public boolean currentLocation = false;
    public String temperature = "--";
    public String stateName = "";
    public String cityName = "";
    public String sky = "";
    public String sunrise = "";
    public String sunset = "";
    public String updated = "";
    public String date = "";
    public String  zipCode = "";
    public String wind = "";
    /**
     * These boxed numbers stay null until filled, so readers must check for null before unboxing.
     */
    public Float feels_like;
    public Integer humidity;
    public Integer visibility;
    public Float precipitation;
    public Integer icon_code = 95;
    public Double pressure;
    public Integer dew_point;
    public boolean showMeteorologist = true;
}
