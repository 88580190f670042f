package com.alvefen.news.ui.home;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views of one carousel page so they can be reached after inflation. The adapter creates
 * one per resource, in resource order, before any view exists. The view fields stay null until a
 * video page at that index is instantiated.
 */
public class MediaObject {

    private ImageView background;
    private ImageView playIcon;
    private RecyclerView mHeaderView;
    private boolean isVideo;
    /**
     * Index of the matching entry in the adapter's resource list, set when the adapter is
     * constructed.
     */
    private int position;


    public MediaObject() {
    }

    /**
     * Get the image view holding the video thumbnail.
     * @return ImageView
     */
    public ImageView getBackground() {
        return background;
    }

    /**
     * Set the background of the video's still image.
     * @param background ImageView
     */
    public void setBackground(ImageView background) {
        this.background = background;
    }

    /**
     * Get the play icon overlay on the still image thumbnail.
     * @return ImageView
     */
    public ImageView getPlayIcon() {
        return playIcon;
    }

    /**
     * Set the play icon overlay on the still image thumbnail.
     * @param playIcon ImageView
     */
    public void setPlayIcon(ImageView playIcon) {
        this.playIcon = playIcon;
    }

    /**
     * Get the StoryRecyclerView with the video in it.
     * @return RecyclerView
     */
    public RecyclerView getmHeaderView() {
        return mHeaderView;
    }

    /**
     * Set the StoryRecyclerView with the video in it.
     * @param mHeaderView RecyclerView
     */
    public void setmHeaderView(RecyclerView mHeaderView) {
        this.mHeaderView = mHeaderView;
    }

    /**
     * Get boolean that is true if view is a video.
     * @return boolean
     */
    public boolean isVideo() {
        return isVideo;
    }

    /**
     * Set the boolean that is true if view is a video.
     * @param video boolean
     */
    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * Get position of the media object in the carousel.
     * @return int
     */
    public int getPosition() {
        return position;
    }

    /**
     * Set position of the media object in the carousel.
     * @param position int
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
