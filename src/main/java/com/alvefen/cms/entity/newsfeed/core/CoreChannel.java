/*
 * Mutable holder of a channel's item list, read and replaced whole through its getter and setter.
 */
package com.alvefen.cms.entity.newsfeed.core;

import java.util.List;

public class CoreChannel {

    List<CoreItem> item;

    public List<CoreItem> getItem() {
        return item;
    }
    public void setItem(List<CoreItem> item) {
        this.item = item;
    }
}
