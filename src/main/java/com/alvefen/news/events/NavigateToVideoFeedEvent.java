/*
 * Bundles the navigation item, ad tag and an optional data source name for the video feed switch.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

/**
 * Event that indicates that the app should switch to the video feed.
 */
public class NavigateToVideoFeedEvent {

    private NavigationModel.Item navigationSource;
    private String adTag;
    private String dataSourceName;

    public NavigateToVideoFeedEvent(NavigationModel.Item navigationSource, String adTag, String dataSourceName) {
        this.navigationSource = navigationSource;
        this.adTag = adTag;
        this.dataSourceName = dataSourceName;
    }

    /**
     * Leaves dataSourceName null, so getDataSourceName returns null for events built this way.
     */
    public NavigateToVideoFeedEvent(NavigationModel.Item navigationSource, String adTag) {
        this.navigationSource = navigationSource;
        this.adTag = adTag;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    public NavigateToVideoFeedEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * Returns void, so it cannot be chained after setNavigationSource.
     */
    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    /**
     * Has no matching setter; the value is whatever the chosen constructor supplied, or null.
     */
    public String getDataSourceName() {
        return dataSourceName;
    }

}
