/*
 * Hourly forecast held column-wise, with one list for each attribute (local time, weekday,
 * temperature, humidity, icon code) instead of one object for each hour. Nothing here checks that
 * the lists have equal lengths, so code that indexes them together must check each list's size.
 */
package com.alvefen.cms.entity.weather;

import java.util.List;

public class WeatherHourlyModel {
    private List<String> validTimeLocal;
    private List<String> dayOfWeek;
    private List<Integer> temperature;
    private List<Integer> relativeHumidity;
    private List<Integer> iconCode;

    public List<String> getValidTimeLocal() {
        return validTimeLocal;
    }
    public List<String> getDayOfWeek() {
        return dayOfWeek;
    }
    public List<Integer> getTemperature() {
        return temperature;
    }
    public List<Integer> getRelativeHumidity() {
        return relativeHumidity;
    }
    public List<Integer> getIconCode() {
        return iconCode;
    }
}
