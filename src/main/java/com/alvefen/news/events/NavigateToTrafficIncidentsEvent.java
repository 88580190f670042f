/*
 * Carries the data source name, navigation item and ad tag for the traffic incidents feed.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

/**
 * Event that indicates that the app should switch to the Traffic Incidents feed.
 */
public class NavigateToTrafficIncidentsEvent {

    private String dataSourceName;
    private NavigationModel.Item navigationSource;
    private String adTag;

    /**
     * Takes parameters in the order item, adTag, dataSourceName. Both strings share a type, so
     * passing them in the wrong order still compiles.
     */
    public NavigateToTrafficIncidentsEvent(NavigationModel.Item navigationSource, String adTag, String dataSourceName) {
        this.dataSourceName = dataSourceName;
        this.navigationSource = navigationSource;
        this.adTag = adTag;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    /**
     * Returns this, as setAdTag also does, so the item and ad tag can be updated in one chain. The
     * data source name is fixed at construction.
     */
    public NavigateToTrafficIncidentsEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getAdTag() {
        return adTag;
    }

    public NavigateToTrafficIncidentsEvent setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
}
