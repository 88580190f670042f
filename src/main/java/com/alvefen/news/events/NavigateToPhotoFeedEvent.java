/*
 * Holds the navigation item and data source name for a photo feed switch, with no ad tag. The
 * constructor sets both. Only the navigation item has a setter, and it returns this so it can be
 * chained.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

/**
 * Event that indicates that the app should switch to the photo feed.
 */
public class NavigateToPhotoFeedEvent {

    private NavigationModel.Item navigationSource;
    private String dataSourceName;

    public NavigateToPhotoFeedEvent(NavigationModel.Item navigationSource, String dataSourceName) {
        this.navigationSource = navigationSource;
        this.dataSourceName = dataSourceName;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    public NavigateToPhotoFeedEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
}
