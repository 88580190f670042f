package com.mivavik.arcvideo.players.legacy.ads;

/**
 * Receives ad lifecycle callbacks. AdsControllerImpl maps CONTENT_PAUSE_REQUESTED to onAdPlay and
 * CONTENT_RESUME_REQUESTED to onContentResumed.
 */
public interface WapoAdsListener {
    /**
     * Indicates if the ad can be skipped
     */
    boolean canSkipAd();


    /**
     * Called when an error was detected in the ad.
     */
    void onAdError();


    /**
     * Called when the ad can now be played.
     */
    void onAdPlay();


    /**
     * Called when the ad finished playing.
     */
    void onAdPlaybackCompleted();


    /**
     * Called when the ad has reached its Mid Point.
     */
    void onAdPlaybackMidpointReached();


    /**
     * Called when the ad started playing.
     */
    void onAdPlaybackStarted();


    /**
     * Called after the ad has been completed to allow the video to resume.
     */
    void onContentResumed();


    /**
     * Called when ad playback has resumed.
     */
    void onPlaybackResumed();
}
