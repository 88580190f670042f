package com.alvefen.news.ui.story.header;

import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

/**
 * A story header item; its type is one of the StoryRecyclerViewAdapter ITEM_TYPE_HEADER_* values.
 */
public abstract class HeaderStoryItem<VH extends FlexibleViewHolder> extends AbstractHeaderItem<VH> {

    protected int itemType;

    public int getItemType() {
        return itemType;
    }
}
