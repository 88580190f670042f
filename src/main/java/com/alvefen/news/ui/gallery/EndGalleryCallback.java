package com.alvefen.news.ui.gallery;

/**
 * Called by a gallery's end slate when the user asks to see the gallery again.
 */
public interface EndGalleryCallback {

    /**
     * No position is passed, so the implementer decides which slide comes first.
     */
    void restartGallery();
}
