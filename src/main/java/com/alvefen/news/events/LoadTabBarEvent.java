/*
 * Holds a list of navigation items for a tab bar and returns that list unchanged.
 */
package com.alvefen.news.events;

import android.content.Context;

import com.alvefen.cms.entity.config.NavigationModel;

import java.util.List;

public class LoadTabBarEvent {

    private List<NavigationModel.Item> items;

    public LoadTabBarEvent(List<NavigationModel.Item> items, Context context) {
        // Stores the caller's list by reference, so later changes the caller makes still show
        // through getItems.
        this.items = items;

    }

    public List<NavigationModel.Item> getItems() {
        return items;
    }

}
