/*
 * No data inside; receivers identify this signal only by its class.
 */
package com.alvefen.news.events;

public class ExtendedForecastSVEvent {
    public ExtendedForecastSVEvent(){

    }
}
