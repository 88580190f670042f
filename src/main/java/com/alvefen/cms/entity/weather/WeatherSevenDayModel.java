/*
 * Multi-day forecast kept as one list for each attribute: weekday, local time, narrative, sunrise,
 * sunset, and maximum and minimum temperature. It also holds a list of Daypart entries, each with
 * its own icon-code and long-phrase lists.
 */
package com.alvefen.cms.entity.weather;

import java.util.List;

public class WeatherSevenDayModel {
    private List<String> dayOfWeek;
    private List<String> validTimeLocal;
    private List<String> narrative;
    private List<String> sunriseTimeLocal;
    private List<String> sunsetTimeLocal;
    /**
     * The elements are boxed Integers, so a list may hold null entries, and unboxing one into an
     * int would throw NullPointerException.
     */
    private List<Integer> temperatureMax;
    private List<Integer> temperatureMin;
    private List<Daypart> daypart;

    public List<String> getDayOfWeek() {
        return dayOfWeek;
    }
    public List<String> getValidTimeLocal() {
        return validTimeLocal;
    }
    public List<String> getNarrative() {
        return narrative;
    }
    public List<String> getSunriseTimeLocal() {
        return sunriseTimeLocal;
    }
    public List<String> getSunsetTimeLocal() {
        return sunsetTimeLocal;
    }
    public List<Integer> getTemperatureMax() {
        return temperatureMax;
    }
    public List<Integer> getTemperatureMin() {
        return temperatureMin;
    }
    public List<Daypart> getDaypart() {
        return daypart;
    }

    /**
     * This is a non-static inner class, so creating one outside reflection needs an enclosing
     * WeatherSevenDayModel instance.
     */
    public class Daypart {
        private List<Integer> iconCode;
        private List<String> wxPhraseLong;

        public List<Integer> getIconCode() {
            return iconCode;
        }
        public List<String> getWxPhraseLong() {
            return wxPhraseLong;
        }
    }
}
