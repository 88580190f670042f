/*
 * Records a sub-category choice: an untyped selector object, the CoreItem list that goes with it,
 * and the data source name. The list is kept by reference; dataSourceName has no setter, so it
 * stays as given to newInstance.
 */
package com.alvefen.news.entities.core;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import java.util.LinkedList;

public class SubCategorySelection {
    /**
     * Typed as Object, so readers must cast it to whatever type the caller stored.
     */
    private Object selector;
    private LinkedList<CoreItem> newsItems;
    private String dataSourceName;

    public Object getSelector() {
        return selector;
    }

    public void setSelector(Object selector) {
        this.selector = selector;
    }

    private SubCategorySelection(Object selector, LinkedList<CoreItem> newsItems, String dataSourceName) {
        this.newsItems = newsItems;
        this.selector = selector;
        this.dataSourceName = dataSourceName;
    }

    public static SubCategorySelection newInstance(Object selector, LinkedList<CoreItem> newsItems, String dataSourceName) {
        return new SubCategorySelection(selector, newsItems, dataSourceName);
    }

    public LinkedList<CoreItem> getNewsItems() {
        return newsItems;
    }

    public void setNewsItems(LinkedList<CoreItem> newsItems) {
        this.newsItems = newsItems;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
}
