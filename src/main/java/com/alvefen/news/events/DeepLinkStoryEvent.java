/*
 * Carries a list of CoreItem objects, held as given. The setter returns this so calls can be
 * chained.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import java.util.List;

public class DeepLinkStoryEvent {

    private List<CoreItem> coreItems;

    public DeepLinkStoryEvent(List<CoreItem> models) {
        this.coreItems = models;
    }

    public List<CoreItem> getCoreItems() {
        return coreItems;
    }

    public DeepLinkStoryEvent setCoreItems(List<CoreItem> coreItems) {
        this.coreItems = coreItems;
        return this;
    }
}
