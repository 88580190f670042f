/*
 * Plain RecyclerView adapter for the nested related-stories list. It inflates one
 * related_stories_subitem row per entry, and each row's holder binds its CoreRelatedContent. The
 * item count is the list size.
 */
package com.alvefen.news.ui.story.related_stories;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.newsfeed.core.CoreRelatedContent;
import com.alvefen.news.R;

import java.util.List;

public class RelatedNewsRecyclerViewAdapter extends RecyclerView.Adapter<RelatedStoriesSubItemViewHolder> {

    private List<CoreRelatedContent> relatedStoriesSubItems;

    /**
     * The raw List is stored as given, with no copy, so later changes to the caller's list show up
     * here. A null list makes getItemCount throw.
     */
    public RelatedNewsRecyclerViewAdapter(List relatedStoriesSubItems) {
        this.relatedStoriesSubItems = relatedStoriesSubItems;
    }

    @Override
    public RelatedStoriesSubItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_stories_subitem, parent, false);
        RelatedStoriesSubItemViewHolder viewHolder = new RelatedStoriesSubItemViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RelatedStoriesSubItemViewHolder holder, int position) {

        holder.bindData(relatedStoriesSubItems.get(position));
    }

    @Override
    public int getItemCount() {
        return relatedStoriesSubItems.size();
    }
}
