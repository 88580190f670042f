/*
 * Read-only snapshot of current weather conditions with temperature, dew point, feel,
 * precipitation, pressure, phrase, visibility, humidity, icon, wind speed and wind direction. Most
 * numbers are boxed, so a missing value reads as null and must be checked before unboxing.
 */
package com.alvefen.cms.entity.weather;

public class WeatherCurrentModel {
    private Integer temp;
    private Integer dewPt;
    /**
     * Unlike the boxed fields, this field is a primitive int, so an absent value reads as 0
     * instead of null.
     */
    private int validTimeGmt;
    private Float feelsLike;
    private Float precipTotal;
    private Double pressure;
    private String wxPhrase;
    private Integer vis;
    private Integer rh;
    private Integer wxIcon;
    private Integer wspd;
    private String wdirCardinal;

    public Integer getTemp() {
        return temp;
    }
    public Integer getDewPt() {
        return dewPt;
    }
    public int getValidTimeGmt() {
        return validTimeGmt;
    }
    public Float getFeelsLike() {
        return feelsLike;
    }
    public Float getPrecipTotal() {
        return precipTotal;
    }
    public Double getPressure() {
        return pressure;
    }
    public String getWxPhrase() {
        return wxPhrase;
    }
    public Integer getVis() {
        return vis;
    }
    public Integer getRh() {
        return rh;
    }
    public Integer getWxIcon() {
        return wxIcon;
    }
    public Integer getWspd() {
        return wspd;
    }
    public String getWdirCardinal() {
        return wdirCardinal;
    }
}
