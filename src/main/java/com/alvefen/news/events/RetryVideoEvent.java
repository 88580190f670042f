/*
 * Carries a VideoHeaderViewHolder. No constructor takes it, so the holder is null until setHolder
 * is called.
 */
package com.alvefen.news.events;

import com.alvefen.news.ui.story.header.anvato.VideoHeaderViewHolder;

public class RetryVideoEvent {

    VideoHeaderViewHolder holder;

    public void setHolder(VideoHeaderViewHolder holder) {
        this.holder = holder;
    }

    public VideoHeaderViewHolder getHolder() {
        return holder;
    }
}
