package com.alvefen.news.ui.video;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Plays the content video in a VideoPlayerWithAdPlayback after its pre-roll (the part the IMA sample's controller
 * plays); no ad is ever filled here.
 */
public class VideoPlayerController {

    /**
     * Receives the controller's log lines.
     */
    public interface Logger {
        void log(String logMessage);
    }

    private static final String TAG = VideoPlayerController.class.getSimpleName();

    private final VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;
    private final View playButton;
    private final Logger logger;
    private String adTagUrl;

    public VideoPlayerController(Context context, VideoPlayerWithAdPlayback videoPlayerWithAdPlayback,
                                 View playButton, View playPauseToggle, String language,
                                 ViewGroup companionViewGroup, Logger logger) {
        this.videoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
        this.playButton = playButton;
        this.logger = logger;

        // When Play is clicked, request the ads and hide the button.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAndPlayAds(-1);
            }
        });
        playPauseToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoPlayerController.this.videoPlayerWithAdPlayback.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            }
        });
    }

    public void setContentVideo(String videoPath) {
        videoPlayerWithAdPlayback.setContentVideoPath(videoPath);
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    /**
     * Asks for the ad tag's pre-roll, then plays the content from the given time (seconds; negative: from where it
     * stood). The ad SDK is not part of this build and no ad is ever filled, so the content plays at once.
     */
    public void requestAndPlayAds(double playbackTime) {
        playButton.setVisibility(View.GONE);
        if (playbackTime >= 0) {
            videoPlayerWithAdPlayback.setContentPosition((int) (playbackTime * 1000));
        }
        log("No ad for " + adTagUrl);
        videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
    }

    public void pause() {
        videoPlayerWithAdPlayback.savePosition();
        videoPlayerWithAdPlayback.pause();
    }

    public void resume() {
        videoPlayerWithAdPlayback.restorePosition();
        videoPlayerWithAdPlayback.play();
    }

    public void destroy() {
        videoPlayerWithAdPlayback.release();
    }

    private void log(String message) {
        Log.d(TAG, message);
        if (logger != null) {
            logger.log(message);
        }
    }
}
