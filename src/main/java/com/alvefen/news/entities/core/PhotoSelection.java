/*
 * Carries a chosen photo CoreItem with its data source model, category and ad tag, plus optional
 * state set afterwards: the full item list, a section title, the gallery position and a back-stack
 * flag. Instances come only from newInstance, which fills the four core fields; the others keep
 * their defaults until a setter runs.
 */
package com.alvefen.news.entities.core;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.entities.config.DataSourceModel;

import java.util.LinkedList;

public class PhotoSelection {
    private CoreItem coreItem;
    /**
     * Null until setAllItems; stored by reference, not copied.
     */
    private LinkedList<CoreItem> allItems;
    private String selectedSectionTitle;
    /**
     * Defaults to 0, the first position, until setGalleryPosition is called; the setter and getter
     * names differ.
     */
    private int currentGalleryPosition;
    /**
     * Starts true, so a selection is marked for the back stack unless setAddToBackstack(false) is
     * called.
     */
    private boolean addToBackstack = true;
    /**
     * This DataSourceModel is the one in com.alvefen.news.entities.config, a different type from
     * the cms DataSourceModel used by ConfigurationModel.
     */
    private DataSourceModel dataSourceModel;
    private String category;
    private String adTag;

    private PhotoSelection(CoreItem coreItem, DataSourceModel dataSourceModel, String category, String adTag) {
        this.coreItem = coreItem;
        this.dataSourceModel = dataSourceModel;
        this.category = category;
        this.adTag = adTag;
    }

    public static PhotoSelection newInstance(CoreItem coreItem, DataSourceModel dataSourceModel, String category, String adTag) {
        return new PhotoSelection(coreItem, dataSourceModel, category, adTag);
    }

    public void setAllItems(LinkedList<CoreItem> allItems) {
        this.allItems = allItems;
    }

    public LinkedList<CoreItem> getAllItems() {
        return allItems;
    }

    public CoreItem getCoreItem() {
        return coreItem;
    }

    public void setCoreItem(CoreItem coreItem) {
        this.coreItem = coreItem;
    }

    public String getSelectedSectionTitle() {
        return selectedSectionTitle;
    }

    public void setSelectedSectionTitle(String selectedSectionTitle) {
        this.selectedSectionTitle = selectedSectionTitle;
    }

    public void setGalleryPosition(int currentGalleryPosition) {
        this.currentGalleryPosition = currentGalleryPosition;
    }

    public int getCurrentGalleryPosition() {
        return currentGalleryPosition;
    }

    public void setAddToBackstack(boolean addToBackstack) {
        this.addToBackstack = addToBackstack;
    }

    public boolean isAddToBackstack() {
        return addToBackstack;
    }

    public DataSourceModel getDataSourceModel() {
        return dataSourceModel;
    }

    public void setDataSourceModel(DataSourceModel dataSourceModel) {
        this.dataSourceModel = dataSourceModel;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }
}
