/*
 * Adapter for the story list. It defines the integer view-type codes that items use and carries a
 * containTaboola flag, which other code sets and reads; the flag has no effect inside this class.
 */
package com.alvefen.news.ui.story;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class StoryRecyclerViewAdapter extends FlexibleAdapter {

    /**
     * Codes run from 0 to 8 without gaps.
     */
    public final static int ITEM_TYPE_HEADER_IMAGE = 0;
    public final static int ITEM_TYPE_HEADER_IMA = 1;
    public final static int ITEM_TYPE_HEADER_ANVATO = 2;
    public final static int ITEM_TYPE_END_SLATE = 3;
    public final static int ITEM_TYPE_BYLINE = 4;
    public final static int ITEM_TYPE_STORY = 5;
    public final static int ITEM_TYPE_AD = 6;
    public final static int ITEM_TYPE_RELATED_STORIES = 7;
    public final static int ITEM_TYPE_TABOOLA = 8;

    private boolean containTaboola = false;

    public StoryRecyclerViewAdapter(List items) {
        super(items);
    }

    public boolean isContainTaboola() {
        return containTaboola;
    }

    public void setContainTaboola(boolean taboolaRendered) {
        this.containTaboola = taboolaRendered;
    }

}
