package com.alvefen.news.ui.video;

/**
 * Callback a VideoFragment holds for hiding the video countdown.
 */
public interface CountdownVideoHideCallback {
}
