/*
 * Declares one no-argument callback method that implementing classes must provide.
 */
package com.alvefen.news.ui.video;

public interface ResetVideoFragment {
    void resetVideoFragmentCallback();
}
