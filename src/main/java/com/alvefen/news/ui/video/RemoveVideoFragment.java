package com.alvefen.news.ui.video;

/**
 * Called when the user closes an inline video, so that its holder removes the VideoFragment.
 */
public interface RemoveVideoFragment {
    /**
     * Takes no arguments; the implementer knows which VideoFragment to remove.
     */
    void removeVideoFragment();
}
