/*
 * Read-only holder of one image url string.
 */
package com.alvefen.cms.entity.weather;

public class WeatherPromoImageModel {
    private String originalUrl;

    public String getOriginalUrl() {
        return originalUrl;
    }
}
