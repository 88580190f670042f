/*
 * Subclass of NavigationModel that adds no fields or behaviour of its own.
 */
package com.alvefen.cms.entity.config;

public class WeatherTabBarNavigationModel extends NavigationModel {

    /**
     * Only calls the NavigationModel no-argument constructor.
     */
    public WeatherTabBarNavigationModel() {
        super();
    }
}
