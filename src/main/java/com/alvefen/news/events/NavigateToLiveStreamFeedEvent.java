/*
 * Holds the navigation item and data source name for opening a live stream feed, with no ad tag.
 * Only the navigation item can be replaced afterward, through a setter that returns this for
 * chaining.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

public class NavigateToLiveStreamFeedEvent {

    private NavigationModel.Item navigationSource;
    private String dataSourceName;

    public NavigateToLiveStreamFeedEvent(NavigationModel.Item navigationSource, String dataSourceName) {
        this.navigationSource = navigationSource;
        this.dataSourceName = dataSourceName;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    public NavigateToLiveStreamFeedEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
}
