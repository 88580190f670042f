// Stand-in for Google IMA's VideoAdPlayer (com.google.ads.interactivemedia.v3.api.player), which no registry serves:
// the app's player that the SDK plays ads with, and the callbacks the player tells about its playback.
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {

    void loadAd(String url);

    void playAd();

    void pauseAd();

    void resumeAd();

    void stopAd();

    VideoProgressUpdate getAdProgress();

    int getVolume();

    void addCallback(VideoAdPlayerCallback callback);

    void removeCallback(VideoAdPlayerCallback callback);

    interface VideoAdPlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onEnded();
    }
}
