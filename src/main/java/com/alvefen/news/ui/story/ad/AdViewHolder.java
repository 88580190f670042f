/*
 * Holds the ad view of one ad list row and marks the row as recyclable.
 */
package com.alvefen.news.ui.story.ad;

import android.view.View;

import com.alvefen.news.R;
import com.alvefen.news.views.CMGAdView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class AdViewHolder extends FlexibleViewHolder {

    /**
     * Field initializers run after the super constructor, so itemView is already set when this
     * lookup runs.
     */
    protected CMGAdView storyAdView = itemView.findViewById(R.id.storyAdView);

    public AdViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        setIsRecyclable(true);
    }

    public AdViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
        setIsRecyclable(true);
    }
}
