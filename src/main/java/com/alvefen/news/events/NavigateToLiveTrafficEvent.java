/*
 * Bundles the navigation item, ad tag and data source name for the switch to the live traffic
 * feed, all supplied by the constructor. The navigation item and ad tag can be replaced through
 * setters that return this, so calls chain. The data source name has no setter and stays as
 * constructed.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

/**
 * Event that indicates that the app should switch to the Live Traffic feed.
 */
public class NavigateToLiveTrafficEvent {

    private NavigationModel.Item navigationSource;
    private String adTag;
    private String dataSourceName;

    public NavigateToLiveTrafficEvent(NavigationModel.Item navigationSource, String adTag, String dataSourceName) {
        this.navigationSource = navigationSource;
        this.adTag = adTag;
        this.dataSourceName = dataSourceName;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    public NavigateToLiveTrafficEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getAdTag() {
        return adTag;
    }

    public NavigateToLiveTrafficEvent setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
}
