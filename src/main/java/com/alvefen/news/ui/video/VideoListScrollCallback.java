package com.alvefen.news.ui.video;

/**
 * Called when a video of a list starts, so that the list scrolls to it.
 */
public interface VideoListScrollCallback {
    void scrollToPosition(int position);
}
