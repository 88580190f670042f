package com.alvefen.news.ui.video;

import android.app.Fragment;

/**
 * Base of the fragments that hold a video player (VideoFragment, VideoListFragment): keeps whether the
 * fragment's video is playing.
 */
public abstract class BaseVideoFragment extends Fragment {

    private boolean playing = false;

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
