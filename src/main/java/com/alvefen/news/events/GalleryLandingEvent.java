/*
 * Carries a CoreItem, its DataSourceModel, a category and an ad tag. newInstance takes all four
 * values at once, and each can be replaced afterwards through its setter.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.entities.config.DataSourceModel;

public class GalleryLandingEvent {

    private CoreItem coreItem;
    private DataSourceModel dataSourceModel;
    private String category;
    private String adTag;

    /**
     * Private, so newInstance is the only way to create an instance.
     */
    private GalleryLandingEvent(CoreItem coreItem, DataSourceModel dataSourceModel, String category, String adTag) {
        this.coreItem = coreItem;
        this.dataSourceModel = dataSourceModel;
        this.category = category;
        this.adTag = adTag;
    }

    public static GalleryLandingEvent newInstance(CoreItem coreItem, DataSourceModel dataSourceModel, String category, String adTag) {
        return new GalleryLandingEvent(coreItem, dataSourceModel, category, adTag);
    }

    public CoreItem getCoreItem() {
        return coreItem;
    }

    public void setCoreItem(CoreItem coreItem) {
        this.coreItem = coreItem;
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
