/*
 * Feed item that shows related stories with images as a nested vertical list. The constructor
 * first keeps at most the first three entries and then removes those without an image. Each bind
 * builds a new adapter and LinearLayoutManager for the holder's RecyclerView, and it hides the row
 * when no entries remain. Equality and hashing use a per-instance random id, so items built
 * separately compare unequal even with the same content.
 */
package com.alvefen.news.ui.story.related_stories;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvefen.cms.entity.newsfeed.core.CoreRelatedContent;
import com.alvefen.news.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class RelatedStoriesItem extends AbstractFlexibleItem<RelatedStoriesViewHolder> {

    /**
     * This is a random UUID generated once per instance and is the only input to equals and
     * hashCode.
     */
    protected String id = UUID.randomUUID().toString();
    private List<CoreRelatedContent> coreRelatedContentList;

    public RelatedStoriesItem(List<CoreRelatedContent> coreRelatedContentList) {
        this.coreRelatedContentList = coreRelatedContentList;

        // Only set this list up once
        if(getCoreRelatedContentList() != null) {
            // Example: with five entries, the first three are copied into a new ArrayList, so
            // later removals leave the caller's list alone. With three or fewer, the caller's own
            // list is filtered in place and must support remove.
            if (getCoreRelatedContentList().size() > 3) {
                setCoreRelatedContentList(new ArrayList<>(getCoreRelatedContentList().subList(0,3)));
            }

            // Trimming comes before filtering, so if the second of five entries lacks an image,
            // two entries remain even though later ones may have images. The explicit Iterator
            // lets entries be removed without a ConcurrentModificationException.
            for(Iterator<CoreRelatedContent> iterator = getCoreRelatedContentList().iterator(); iterator.hasNext();) {
                CoreRelatedContent relatedContent = iterator.next();
                if(relatedContent.getImage() == null) {
                    iterator.remove();
                }
            }
        }
    }

    public List<CoreRelatedContent> getCoreRelatedContentList() {
        return coreRelatedContentList;
    }

    public void setCoreRelatedContentList(List<CoreRelatedContent> coreRelatedContentList) {
        this.coreRelatedContentList = coreRelatedContentList;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof RelatedStoriesItem) {
            RelatedStoriesItem inItem = (RelatedStoriesItem) inObject;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * This method binds the data to the ViewHolder.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RelatedStoriesViewHolder holder, int position, List payloads) {

        bindData(holder);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.related_stories_item;
    }

    @Override
    public RelatedStoriesViewHolder createViewHolder(View view, FlexibleAdapter adapter) {

        RelatedStoriesViewHolder relatedStoriesViewHolder = new RelatedStoriesViewHolder(view, adapter);

        return relatedStoriesViewHolder;
    }

    private void bindData(RelatedStoriesViewHolder viewHolder) {

        // A null or emptied list, for example when all three kept entries lacked images, sets the
        // row to GONE so it takes no space.
        if(getCoreRelatedContentList() != null && getCoreRelatedContentList().size()>0) {

            // A new adapter and layout manager are created on every bind, so a recycled holder
            // never shows a previous item's stories.
            viewHolder.relatedNewsRecyclerViewAdapter = new RelatedNewsRecyclerViewAdapter(getCoreRelatedContentList());
            viewHolder.linearLayoutManager = new LinearLayoutManager(viewHolder.itemView.getContext());

            viewHolder.recyclerView.setLayoutManager(viewHolder.linearLayoutManager);
            viewHolder.recyclerView.setAdapter(viewHolder.relatedNewsRecyclerViewAdapter);
            viewHolder.relatedNewsRecyclerViewAdapter.notifyDataSetChanged();
            viewHolder.itemView.setVisibility(View.VISIBLE);

        } else {

            viewHolder.itemView.setVisibility(View.GONE);
        }
    }

}
