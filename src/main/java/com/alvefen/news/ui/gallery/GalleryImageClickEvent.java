package com.alvefen.news.ui.gallery;

/**
 * Posted when a thumbnail of the gallery strip is tapped; carries the pager position to show.
 */
public class GalleryImageClickEvent {
    /**
     * Stored as the poster gave it and never range-checked, so subscribers must bound it.
     */
    private int position;

    public GalleryImageClickEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
