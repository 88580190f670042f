/*
 * Plays a short muted clip inside a FrameLayout, the way an animated GIF would be shown, using a
 * child TrackingTextureVideoView. setData supplies the path, looping, autoplay flag and listener.
 * The video is loaded when the texture surface arrives with autoplay on, or otherwise on the first
 * click. Once the player is prepared it is muted, looped if requested and started, and later
 * clicks toggle play and pause. Destroying the surface or detaching from the window stops playback
 * and clears the loaded flag, so the next click or surface reloads the clip.
 */
package com.mivavik.arcvideo.players.legacy.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

public class GIFPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener,
        TrackingTextureVideoView.VideoPlayerCallback,
        View.OnClickListener,
        TrackingTextureVideoView.CompleteCallback {

    /**
     * True once a path has been handed to the video view; it decides whether a click loads the
     * clip or toggles playback.
     */
    private boolean loaded;
    /**
     * Guards against handling a second surface-available call before the surface is destroyed.
     */
    private boolean surfaceAvailable;
    private boolean autoPlay;
    private boolean looping;
    private boolean initialized;

    private String videoPath;
    private GIFPlayerViewListener listener;

    TrackingTextureVideoView videoView;

    public GIFPlayerView(final Context context) {
        this(context, null);
    }

    public GIFPlayerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GIFPlayerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    //Public
    @Override
    public void onClick(final View v) {
        if (loaded) {
            playPause();
            if (listener != null) {
                listener.onGiFPlayerClick();
            }
        } else {
            loadVideo();
        }
    }

    @Override
    public void onComplete() {
        // After completion the player is no longer playing, so playPause restarts it.
        if (looping) {
            playPause();
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPlay() {
        if (listener != null) {
            listener.onGIFPlayerPlaying();
        }
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
        if (videoView != null) {
            // Muting again here matters because the mute in initView runs before any MediaPlayer
            // exists and so does nothing.
            videoView.mute();
        }
        if (listener != null) {
            listener.onGIFPlayerReadyToPlay();
        }
        // A freshly prepared player is not playing, so this starts playback.
        playPause();
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, final int width, final int height) {
        if (surfaceAvailable) {
            return;
        }
        surfaceAvailable = true;
        if (videoView != null) {
            // The surface must reach the video view before loadVideo, since opening a video
            // without a surface returns without doing anything.
            videoView.setSurface(new Surface(surfaceTexture));
        }
        if (autoPlay) {
            // autoPlay is read at this moment, so setData must have run before the surface becomes
            // available for autoplay to happen.
            loadVideo();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surfaceTexture) {
        // Clearing the flag lets the next surface-available call attach a new surface and reload.
        surfaceAvailable = false;
        releaseResources();
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surfaceTexture, final int width, final int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

    }

    public void playPause() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
    }

    public void releaseResources() {
        initialized = false;
        // Resetting loaded means the next click or autoplay surface opens the path again from the
        // start.
        loaded = false;
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public void setData(final String videoPath,
                        final boolean looping,
                        final boolean autoPlay,
                        final GIFPlayerViewListener listener) {
        this.videoPath = videoPath;
        this.looping = looping;
        this.autoPlay = autoPlay;
        this.listener = listener;
    }

    //Private
    private void initView(final Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        videoView = new TrackingTextureVideoView(context);
        videoView.setSurfaceTextureListener(this);
        videoView.addCallback(this);
        videoView.setCompleteCallback(this);
        videoView.mute();
        setOnClickListener(this);
        addView(videoView);
    }

    private void loadVideo() {
        if (loaded) {
            return;
        }
        if (listener != null) {
            listener.onGIFPlayerLoading();
        }
        if (videoView != null && videoPath != null) {
            videoView.setVideoPath(videoPath);
        }
        // loaded becomes true even when no path is set, so later clicks only toggle playback until
        // resources are released.
        loaded = true;
    }

    //Interface
    public interface GIFPlayerViewListener {
        void onGIFPlayerLoading();

        void onGIFPlayerPlaying();

        void onGIFPlayerReadyToPlay();

        void onGiFPlayerClick();
    }
}
