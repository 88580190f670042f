/*
 * Bundles the navigation item, ad tag and data source name needed to open the current conditions
 * feed. The constructor supplies all three. The navigation item and ad tag can be replaced later,
 * but the data source name cannot.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

/**
 * Event that indicates that the app should switch to the Current Conditions feed.
 */
public class NavigateToCurrentConditionsEvent {

    private NavigationModel.Item navigationSource;
    private String adTag;
    private String dataSourceName;

    public NavigateToCurrentConditionsEvent(NavigationModel.Item navigationSource, String adTag, String dataSourceName) {
        this.navigationSource = navigationSource;
        this.adTag = adTag;
        this.dataSourceName = dataSourceName;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    public NavigateToCurrentConditionsEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * Returns void, so unlike setNavigationSource it cannot be chained.
     */
    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
}
