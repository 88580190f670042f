/*
 * Holds a story's headline, byline and date and shows them in one list row. The adapter inflates
 * byline_item and creates a BylineViewHolder, then bindViewHolder passes it to bindData. bindData
 * fills the three text views, applies font sizing through StoryUtils and shows or hides a
 * sponsored label. Items compare equal only by their random per-instance id.
 */
package com.alvefen.news.ui.story.by;

import android.view.View;

import com.alvefen.news.R;
import com.alvefen.news.utils.StoryUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;
import java.util.UUID;

public class BylineStoryItem extends AbstractFlexibleItem<BylineViewHolder> {

    private String headline;
    private String by;
    private String date;
    protected String id = UUID.randomUUID().toString();
    /**
     * Set once in the constructor and has no setter; it decides whether the sponsored label is
     * visible.
     */
    private boolean isNativoAd;

    public BylineStoryItem(String headline, String by, String date, boolean isNativoAd) {
        this.headline = headline;
        this.by = by;
        this.date = date;
        this.isNativoAd = isNativoAd;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Compares only the random id, so two items built from the same headline, byline and date are
     * not equal.
     */
    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof BylineStoryItem) {
            BylineStoryItem inItem = (BylineStoryItem) inObject;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, BylineViewHolder holder, int position, List payloads) {
        bindData(holder);
    }

    @Override
    public BylineViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new BylineViewHolder(view, adapter);
    }

    public void bindData(BylineViewHolder holder) {
        holder.headline.setText(getHeadline());
        holder.date.setText(getDate());
        holder.by.setText(getBy());

        // Runs after the texts are set; the row's context supplies the font sizing for the date,
        // headline and byline views.
        StoryUtils.setByFontSize(holder.itemView.getContext(), holder.date, holder.headline, holder.by);

        // Both branches set the visibility explicitly, so the label's state depends only on this
        // item and not on what the view showed before.
        if (isNativoAd) {
            holder.sponsoredContent.setVisibility(View.VISIBLE);
        } else {
            holder.sponsoredContent.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.byline_item;
    }

}
