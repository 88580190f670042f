/*
 * Pairs a selector of any type, held as Object, with a linked list of CoreItem. The constructor is
 * private and newInstance builds instances. Both fields stay mutable through setters.
 */
package com.alvefen.cms.entity.core;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import java.util.LinkedList;

public class SubCategorySelection {

    private LinkedList<CoreItem> newsItems;
    /**
     * Typed Object, so callers must cast it back to whatever type they stored.
     */
    private Object selector;


    public Object getSelector() {
        return selector;
    }

    public void setSelector(Object selector) {
        this.selector = selector;
    }

    /**
     * The argument order is selector first, then list, while the fields are assigned in the
     * opposite order. Order has no effect here.
     */
    private SubCategorySelection(Object selector, LinkedList<CoreItem> newsItems) {

        this.newsItems = newsItems;
        this.selector = selector;
    }

    /**
     * Stores both arguments by reference, with no null checks.
     */
    public static SubCategorySelection newInstance(Object selector, LinkedList<CoreItem> newsItems)
    {
        return new SubCategorySelection(selector, newsItems);
    }

    public LinkedList<CoreItem> getNewsItems() {
        return newsItems;
    }

    public void setNewsItems(LinkedList<CoreItem> newsItems) {
        this.newsItems = newsItems;
    }
}
