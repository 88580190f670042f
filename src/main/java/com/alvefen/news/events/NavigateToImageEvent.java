/*
 * Carries a navigation item, an ad tag and an optional extra string for opening the image feed.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

/**
 * Event that indicates that the app should switch to the image feed.
 */
public class NavigateToImageEvent {

    private NavigationModel.Item navigationSource;
    private String adTag;
    /**
     * Stays null when the two-argument constructor is used, so getExtraString can return null.
     */
    private String extra;

    public NavigateToImageEvent(NavigationModel.Item navigationSource, String adTag, String extra) {
        this.navigationSource = navigationSource;
        this.extra = extra;
        this.adTag = adTag;
    }

    /**
     * Leaves extra unset; use the three-argument constructor when an extra string is needed.
     */
    public NavigateToImageEvent(NavigationModel.Item navigationSource, String adTag) {
        this.navigationSource = navigationSource;
        this.adTag = adTag;
    }

    public NavigationModel.Item getNavigationSource() {
        return navigationSource;
    }

    public NavigateToImageEvent setNavigationSource(NavigationModel.Item navigationSource) {
        this.navigationSource = navigationSource;
        return this;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getExtraString() {
        return extra;
    }

    /**
     * Returns this, so it can be chained with setNavigationSource.
     */
    public NavigateToImageEvent setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

}
