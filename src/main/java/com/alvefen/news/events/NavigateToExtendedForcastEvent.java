/*
 * Bundles the navigation item, ad tag and data source name that a switch to this feed needs, all
 * given at construction. The navigation item and ad tag have setters that return this, so they can
 * be changed in one chain; the data source name stays as constructed.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

/**
 * Event that indicates that the app should switch to the Extended Forcast feed.
 */
public class NavigateToExtendedForcastEvent {

    private NavigationModel.Item navigationSource;
    private String adTag;
    private String dataSourceName;

    public NavigateToExtendedForcastEvent(NavigationModel.Item navigationSource, String adTag, String dataSourceName) {
        this.navigationSource = navigationSource;
        this.adTag = adTag;
        this.dataSourceName = dataSourceName;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    public NavigateToExtendedForcastEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getAdTag() {
        return adTag;
    }

    public NavigateToExtendedForcastEvent setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
}
