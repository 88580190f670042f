/*
 * Row holder for the related-stories block that finds the nested RecyclerView once, leaving its
 * layout manager and adapter fields null for other code to set.
 */
package com.alvefen.news.ui.story.related_stories;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.news.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

public class RelatedStoriesViewHolder extends FlexibleViewHolder {

    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public RelatedNewsRecyclerViewAdapter relatedNewsRecyclerViewAdapter;

    public RelatedStoriesViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        recyclerView = itemView.findViewById(R.id.related_stories_recycler_view);
        // Stops the inner list from taking part in nested scrolling with the outer story list.
        recyclerView.setNestedScrollingEnabled(false);
    }
}
