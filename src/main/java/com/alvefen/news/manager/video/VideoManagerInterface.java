/*
 * Contract for a video manager covering ad state, user volume, mute handling, external captions
 * and ad skipping, plus nested enums for data events, video events and video types.
 */
package com.alvefen.news.manager.video;

public interface VideoManagerInterface {

    enum DataEvent {
        SDK_READY,
        VIDEO_LOAD_FAILURE
    }

    enum VideoEvent {
    }

    enum VideoType {
    }

    boolean isAdPlaying();

    float getUserVolume();

    void setUserVolume(float volume);

    void setHasUserInteractedWithMute(boolean userInteractedWithMute);

    void setMuted(boolean mutedFromUser);

    /**
     * Takes whether auto-mute on play applies and returns whether to mute. The rule itself lies
     * with implementers.
     */
    boolean shouldMute(boolean shouldAutoMuteOnPlay);

    void useExternalCC(boolean b);

    void skipAd();
}
