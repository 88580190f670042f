package com.alvefen.news.events;

import com.alvefen.cms.entity.config.NavigationModel;

/**
 * This event is a signal to the navigation drawer to highlight a section of the menu
 */
public class HighlightNavDrawerSelectionEvent {
    /**
     * Package-private and replaceable. getSelectedItem returns whatever was last passed in, null
     * included.
     */
    NavigationModel.Item item;
    public HighlightNavDrawerSelectionEvent(NavigationModel.Item item){
        this.item = item;
    }

    public void setSelectedItem(NavigationModel.Item item){
        this.item = item;
    }

    public NavigationModel.Item getSelectedItem(){
        return this.item;
    }
}
