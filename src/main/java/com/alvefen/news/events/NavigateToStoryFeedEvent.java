/*
 * Holds the navigation item, data source name and ad tag for a story feed switch.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

/**
 * Event that indicates that the app should switch to the story feed.
 */
public class NavigateToStoryFeedEvent {

    private NavigationModel.Item navigationSource;
    private String dataSourceName;
    private String adTag;

    /**
     * Takes arguments in the order item, adTag, dataSourceName, which differs from the field
     * order. Both strings are String, so swapping them at a call site still compiles.
     */
    public NavigateToStoryFeedEvent(NavigationModel.Item navigationSource, String adTag, String dataSourceName) {
        this.navigationSource = navigationSource;
        this.dataSourceName = dataSourceName;
        this.adTag = adTag;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    public NavigateToStoryFeedEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getDataSourceName() {
        return dataSourceName;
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

}
