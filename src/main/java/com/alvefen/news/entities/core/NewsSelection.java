/*
 * Bundles a news selection: the chosen index into a list of CoreItem entries, whether it has an
 * image, an Android View to share, a category, an ad tag and a section title. The factory sets all
 * but selectedSectionTitle, which stays null until its setter runs.
 */
package com.alvefen.news.entities.core;

import android.view.View;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import java.util.LinkedList;

public class NewsSelection {
    /**
     * Position within newsItems; nothing here checks that it lies between 0 and newsItems.size() -
     * 1.
     */
    private int index;
    /**
     * Stored by reference: the caller's list is not copied, so later changes to it show through
     * getNewsItems.
     */
    private LinkedList<CoreItem> newsItems;
    private boolean hasImage;
    private View sharedView;
    private String category;
    private String adTag;

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public View getSharedView() {
        return sharedView;
    }

    public void setSharedView(View sharedView) {
        this.sharedView = sharedView;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSelectedSectionTitle() {
        return selectedSectionTitle;
    }

    public void setSelectedSectionTitle(String selectedSectionTitle) {
        this.selectedSectionTitle = selectedSectionTitle;
    }

    /**
     * Declared below its accessors but still a normal instance field; the constructor never sets
     * it.
     */
    private String selectedSectionTitle;

    private NewsSelection(int index, LinkedList<CoreItem> newsItems, boolean hasImage, View sharedView, String category, String adTag) {
        this.index = index;
        this.newsItems = newsItems;
        this.hasImage = hasImage;
        this.sharedView = sharedView;
        this.category = category;
        this.adTag = adTag;
    }

    public static NewsSelection newInstance(int index, LinkedList<CoreItem> newsItems, boolean hasImage, View sharedView, String category, String adTag) {
        return new NewsSelection(index, newsItems, hasImage, sharedView, category, adTag);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public LinkedList<CoreItem> getNewsItems() {
        return newsItems;
    }

    public void setNewsItems(LinkedList<CoreItem> newsItems) {
        this.newsItems = newsItems;
    }
}
