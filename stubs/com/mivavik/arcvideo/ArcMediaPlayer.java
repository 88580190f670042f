// Stand-in for the Arc video SDK's ArcMediaPlayer (com.mivavik.arcvideo), which no registry serves: a player that
// renders nothing. It keeps what it is given (config, listeners, the video, playing or paused, playhead position,
// volume, controls shown) and reports the position and controls state back; it sends no tracking events.
package com.mivavik.arcvideo;

import android.content.Context;

import com.mivavik.arcvideo.listeners.ArcVideoSDKErrorListener;
import com.mivavik.arcvideo.listeners.ArcVideoTrackingEvents;
import com.mivavik.arcvideo.model.ArcVideo;
import com.mivavik.arcvideo.model.ArcVideoStream;

public class ArcMediaPlayer {

    private static final String SDK_VERSION = "stand-in";

    private final Context context;
    private ArcVideoTrackingEvents trackingEvents;
    private ArcVideoSDKErrorListener errorListener;
    private ArcMediaPlayerConfig config;
    private Object media;
    private boolean playing;
    private long playheadPosition;
    private int volume = 100;
    private boolean controlsVisible;

    private ArcMediaPlayer(Context context) {
        this.context = context;
    }

    public static ArcMediaPlayer instantiate(Context context) {
        return new ArcMediaPlayer(context);
    }

    public void initMediaEvents(ArcVideoTrackingEvents trackingEvents) {
        this.trackingEvents = trackingEvents;
    }

    public void setErrorListener(ArcVideoSDKErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void initMediaPlayer(ArcMediaPlayerConfig config) {
        this.config = config;
    }

    public void initMedia(ArcVideoStream stream) {
        setMedia(stream);
    }

    public void initMedia(ArcVideo video) {
        setMedia(video);
    }

    private void setMedia(Object media) {
        this.media = media;
        playing = false;
        playheadPosition = 0;
    }

    /** Starts the video given to initMedia(), if any. */
    public void displayVideo() {
        playing = media != null;
        controlsVisible = playing;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = media != null;
    }

    public void finish() {
        media = null;
        playing = false;
        playheadPosition = 0;
        controlsVisible = false;
    }

    /** The playhead position in milliseconds. */
    public long getPlayheadPosition() {
        return playheadPosition;
    }

    public void seekTo(int positionMs) {
        playheadPosition = Math.max(0, positionMs);
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public void showControls() {
        controlsVisible = true;
    }

    public void hideControls() {
        controlsVisible = false;
    }

    /** Leaves picture-in-picture; the stand-in never enters it. */
    public void stopPip() {
    }

    /** What the app gave the player: its config, and the video (an ArcVideoStream or an ArcVideo), playing or not. */
    public ArcMediaPlayerConfig getConfig() {
        return config;
    }

    public Object getMedia() {
        return media;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
