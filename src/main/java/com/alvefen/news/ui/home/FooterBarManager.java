/*
 * Eagerly created singleton that holds the footer navigation items supplied by setItems and
 * answers lookups by data source identifier. setItems must run before either lookup method, since
 * both iterate the stored list.
 */
package com.alvefen.news.ui.home;

import com.alvefen.cms.entity.config.NavigationModel;

import java.util.List;

public class FooterBarManager {



    private static final FooterBarManager ourInstance = new FooterBarManager();

    public static FooterBarManager getInstance() {
        return ourInstance;
    }

    private List<NavigationModel.Item> items;

    private FooterBarManager() {

    }

    public List<NavigationModel.Item> getItems() {
        return items;
    }

    public void setItems(List<NavigationModel.Item> items) {
        this.items = items;
    }

    /**
     * Exact, case-sensitive match against each item's identifier; a null or empty source returns
     * false without reading the list.
     */
    public boolean containsDataSource(String source) {
        if (source == null || source.isEmpty()) return false;
        for (NavigationModel.Item item: items) {
            if (item.getDataSourceIdentifier() != null && item.getDataSourceIdentifier().equals(source)) return true;
        }
        return false;
    }

    /**
     * Returns the first identifier whose lowercased form contains frag, or an empty string if none
     * does. frag itself is not lowercased, so it only matches when given in lowercase.
     */
    public String findDataSource(String frag) {
        for (NavigationModel.Item item: items) {
            if (item.getDataSourceIdentifier() != null && item.getDataSourceIdentifier().toLowerCase().contains(frag)) return item.getDataSourceIdentifier();
        }
        return "";
    }

}
