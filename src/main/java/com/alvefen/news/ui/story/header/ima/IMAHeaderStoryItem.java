/*
 * Builds a header list item that attaches a new video player controller to its holder on every
 * bind and starts that controller's pre-roll ad request. createViewHolder makes the holder a
 * sticky header. bindViewHolder passes it to bindData, which shows the loading indicator before
 * the ad tag is set and ads are requested. Equality and hashing use a random per-instance id, not
 * the ad tag.
 */
package com.alvefen.news.ui.story.header.ima;

import android.view.View;

import com.alvefen.news.R;
import com.alvefen.news.ui.video.VideoPlayerController;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;

import java.util.List;
import java.util.UUID;

public class IMAHeaderStoryItem extends AbstractHeaderItem<IMAHeaderViewHolder> {

    /**
     * Random per instance, so two items built with the same ad tag still compare unequal, and the
     * adapter treats each header as a distinct item.
     */
    protected String id = UUID.randomUUID().toString();
    private String prerollTag;

    public IMAHeaderStoryItem(String prerollTag) {
        this.prerollTag = prerollTag;
    }

    public String getPrerollTag() {
        return prerollTag;
    }

    /**
     * The tag is read only inside bindData, so a new value takes effect on the next bind and not
     * on a controller that is already running.
     */
    public void setPrerollTag(String prerollTag) {
        this.prerollTag = prerollTag;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IMAHeaderStoryItem) {
            IMAHeaderStoryItem inItem = (IMAHeaderStoryItem) o;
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
        return R.layout.ima_header_item;
    }
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, IMAHeaderViewHolder holder, int position, List list) {
        bindData(holder);
    }
    @Override
    public IMAHeaderViewHolder createViewHolder(final View view,
                                                final FlexibleAdapter adapter){
        return new IMAHeaderViewHolder(view, adapter, true);
    }
    private void bindData(final IMAHeaderViewHolder holder) {

        holder.loadingIndicatorView.setVisibility(View.VISIBLE);
        holder.mVideoPlayerController = new VideoPlayerController(holder.itemView.getContext(),
                holder.mVideoPlayerWithAdPlayback,
                holder.playButton,
                holder.mVideoPlayerWithAdPlayback,
                "en",
                holder.companionAdSlot,
                null);
        holder.mVideoPlayerWithAdPlayback.setOnContentCompleteListener(holder);
        holder.mVideoPlayerController.setAdTagUrl(this.getPrerollTag());
        holder.mVideoPlayerController.requestAndPlayAds(0);
    }
}
