/*
 * Describes a request to open a video feed: the navigation item that started it, an ad tag, a data
 * source name and a selected video index. The constructor sets the first three, and the data
 * source name has no setter, so it stays as constructed.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

public class NavigateToAnvatoVideoFeedEvent {

    /**
     * Starts at 0 because the constructor leaves it unset, so it reads 0 unless
     * setSelectedVideoIndex is called first.
     */
    private int selectedVideoIndex;
    private NavigationModel.Item navigationSource;
    private String adTag;
    private String dataSourceName;

    public int getSelectedVideoIndex() {
        return selectedVideoIndex;
    }

    public void setSelectedVideoIndex(int selectedVideoIndex) {
        this.selectedVideoIndex = selectedVideoIndex;
    }

    public NavigateToAnvatoVideoFeedEvent(NavigationModel.Item navigationSource, String adTag, String dataSourceName) {
        this.navigationSource = navigationSource;
        this.adTag = adTag;
        this.dataSourceName = dataSourceName;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    public NavigateToAnvatoVideoFeedEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getAdTag() {
        return adTag;
    }

    public NavigateToAnvatoVideoFeedEvent setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
}
