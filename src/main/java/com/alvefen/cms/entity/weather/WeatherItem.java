/*
 * Plain day-forecast record whose public string fields are read and written directly.
 */
package com.alvefen.cms.entity.weather;

public class WeatherItem {
    public String day;
    public String date;
    public String text;
    public String high_temp;
    public String low_temp;
    public String icon_code;
}
