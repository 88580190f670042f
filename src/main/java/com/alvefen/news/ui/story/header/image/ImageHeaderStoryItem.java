/*
 * Builds a header list item that shows a story image loaded from a URL. When flagged, it also
 * shows a play icon, and tapping the row posts an ads-completed event on the default event bus.
 * createViewHolder makes the holder a sticky header. Each bind reloads the image through Picasso
 * and falls back to a placeholder on error, then sets icon visibility and the click listener from
 * the flag. Equality and hashing use a random per-instance id.
 */
package com.alvefen.news.ui.story.header.image;

import android.view.View;

import com.alvefen.news.R;
import com.alvefen.news.events.AdsCompletedEvent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ImageHeaderStoryItem extends AbstractFlexibleItem<StoryImageHeaderViewHolder> {
    private int mMeasuredHeight;

    /**
     * Random per instance, so items with the same URL still count as different items to the
     * adapter.
     */
    protected String id = UUID.randomUUID().toString();
    private String url;
    private boolean isPlayIconVisible;

    public ImageHeaderStoryItem(String url, boolean isPlayIconVisible) {
        this.url = url;
        this.isPlayIconVisible = isPlayIconVisible;
    }
    @Override
    public StoryImageHeaderViewHolder createViewHolder(final View view,
                                                       final FlexibleAdapter adapter){
        return new StoryImageHeaderViewHolder(view, adapter, true);
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public boolean isPlayIconVisible() {
        return isPlayIconVisible;
    }

    /**
     * The flag is read at bind time, so a change shows only after the item is bound again.
     */
    public void setPlayIconVisible(boolean playIconVisible) {
        this.isPlayIconVisible = playIconVisible;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageHeaderStoryItem) {
            ImageHeaderStoryItem inItem = (ImageHeaderStoryItem) o;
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
        return R.layout.image_header_item;
    }
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, StoryImageHeaderViewHolder holder, int position, List list) {
        bindData(holder);
    }
    private void bindData(final StoryImageHeaderViewHolder holder) {

        // A null URL skips loading entirely, so a recycled view keeps whatever image it already
        // showed.
        if (url != null && holder.storyImage != null) {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.image_placeholder)
                    .fit()
                    .centerInside()
                    .into(holder.storyImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }
                        @Override
                        public void onError(Exception ex) {
                            holder.storyImage.setImageResource(R.drawable.image_placeholder);
                        }
                    });
        }
        if (isPlayIconVisible()) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else if (holder.playIcon != null){
            holder.playIcon.setVisibility(View.GONE);
        }

        // Clearing the listener in the other branch matters because recycled holders keep
        // listeners from earlier binds, and without it a row with a hidden icon could still post
        // the event.
        if (isPlayIconVisible()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new AdsCompletedEvent());
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }
}
