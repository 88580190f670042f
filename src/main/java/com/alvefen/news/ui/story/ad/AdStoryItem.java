/*
 * Puts one medium-rectangle ad slot in the story list and loads it into the holder's ad view on
 * bind, using the item's ad tag and context.
 */
package com.alvefen.news.ui.story.ad;

import android.view.View;

import com.alvefen.news.R;
import com.google.android.gms.ads.AdSize;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;
import java.util.UUID;

public class AdStoryItem extends AbstractFlexibleItem<AdViewHolder> {

    /**
     * Random per instance, so two items with the same tag are never equal and each stays its own
     * adapter entry.
     */
    protected String id = UUID.randomUUID().toString();
    private String adTag;
    private String adContext;

    public AdStoryItem(String adTag, String adContext){
        this.adTag = adTag;
        this.adContext = adContext;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AdStoryItem) {
            AdStoryItem inItem = (AdStoryItem) o;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.ad_item;
    }

    @Override
    public AdViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new AdViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, AdViewHolder holder,
                               int position, List payloads) {
        bindData(holder);
    }

    private void bindData(AdViewHolder holder){
        // Loads only when the view has no ad yet, so rebinding keeps the current ad. A view that
        // already holds an ad keeps it even when it is bound to an item with a different tag.
        if(!holder.storyAdView.isAdSet()) {
            holder.storyAdView.loadAd(getAdTag(), AdSize.MEDIUM_RECTANGLE, false, this.adContext);
        }
    }
}
