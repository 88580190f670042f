/*
 * Bundles six separately parsed weather parts into one object: seven-day, current, hourly,
 * location meta, promo image and person meta. The constructor sets them once and the getters read
 * them back. There are no setters, so replacing one part means building a new WeatherModel.
 */
package com.alvefen.cms.entity.weather;

public class WeatherModel {
    private WeatherSevenDayModel sevenDayModel;
    private WeatherCurrentModel currentModel;
    private WeatherHourlyModel hourlyModel;
    private WeatherMetaModel weatherMetaModel;
    private WeatherPromoImageModel weatherPromoImageModel;
    private WeatherActiveMetaModel weatherActiveMetaModel;

    /**
     * Stores each argument as given without checking it, so any part may be null and every caller
     * of its getter must allow for that.
     */
    public WeatherModel(WeatherSevenDayModel sevenDayModel, WeatherCurrentModel currentModel, WeatherHourlyModel hourlyModel,
                        WeatherMetaModel weatherMetaModel, WeatherPromoImageModel weatherPromoImageModel, WeatherActiveMetaModel weatherActiveMetaModel) {
        this.sevenDayModel = sevenDayModel;
        this.currentModel = currentModel;
        this.hourlyModel = hourlyModel;
        this.weatherMetaModel = weatherMetaModel;
        this.weatherPromoImageModel = weatherPromoImageModel;
        this.weatherActiveMetaModel = weatherActiveMetaModel;
    }

    public WeatherSevenDayModel getSevenDayModel() {
        return sevenDayModel;
    }
    public WeatherCurrentModel getCurrentModel() {
        return currentModel;
    }
    public WeatherHourlyModel getHourlyModel() {
        return hourlyModel;
    }
    public WeatherMetaModel getWeatherMetaModel() {
        return weatherMetaModel;
    }
    public WeatherPromoImageModel getWeatherPromoImageModel() {
        return weatherPromoImageModel;
    }
    public WeatherActiveMetaModel getWeatherActiveMetaModel() {
        return weatherActiveMetaModel;
    }
}
