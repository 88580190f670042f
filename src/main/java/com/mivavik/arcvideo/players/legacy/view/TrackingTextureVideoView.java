/*
 * Wraps a MediaPlayer in a TextureView and tracks its lifecycle in an int state field, reporting
 * playback to IMA ad player callbacks, plain player callbacks and one completion callback. A
 * surface must be set before a URI is opened. Opening first stops any current player, and if a
 * stop or prepare is still running the URI is parked and opened once the background stop finishes
 * and posts back to the view's thread. Seeks made before preparation are stored and applied in
 * onPrepared, which also scales the texture to fit the video's aspect ratio. Most player calls are
 * guarded by isValidState, so they are skipped while no usable player exists.
 */
package com.mivavik.arcvideo.players.legacy.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.mivavik.arcvideo.players.legacy.Logger;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TrackingTextureVideoView extends TextureView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public TrackingTextureVideoView(Context context) {
        super(context);
    }

    public TrackingTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrackingTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
	
     public @interface PlaybackState {}
     /**
      * Values held by the state field; ERROR is the only negative one.
      */
     public static final int STOPPED = 0;
     public static final int PAUSED = 1;
     public static final int PLAYING = 2;
     public static final int PREPARING = 3;
     public static final int PREPARED = 4;
     public static final int PLAYBACK_COMPLETED = 5;
     public static final int STOPPING = 6;
     public static final int ERROR = -1;

    private CompleteCallback completeCallback;
    /**
     * Ad callbacks get play, pause, resume and ended notices; player callbacks get prepared, play,
     * pause and error.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> adPlayerCallbacks = new ArrayList<>(1);
    private final List<VideoPlayerCallback> playerCallbacks = new ArrayList<>(1);
    private Surface surface;
    private MediaPlayer mediaPlayer;
    private float aspectRatio;
    /**
     * Position in milliseconds requested before the player was usable, applied once in onPrepared
     * and then reset to 0.
     */
    private int seekPosition = 0;
    private int state = STOPPED;
    /**
     * Set when a stop is asked for during PREPARING; the stop is deferred until onPrepared runs.
     */
    private boolean stopPending = false;
    private boolean detached;
    /**
     * URI waiting to be opened after an in-progress stop or prepare has finished.
     */
    private Uri pendingUri;

    public void addCallback(final VideoPlayerCallback callback) {
        Logger.d("addCallback VideoPlayerCallback %d", state);
        playerCallbacks.add(callback);
    }

    public void addCallback(final VideoAdPlayer.VideoAdPlayerCallback callback) {
        Logger.d("addCallback VideoAdPlayerCallback %d", state);
        adPlayerCallbacks.add(callback);
    }

    public int getCurrentPosition() {
        if (isValidState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (isValidState()) {
            return mediaPlayer.getDuration();
        }
        // -1 signals no usable player; onPrepared relies on a non-positive value to skip the
        // stored seek.
        return -1;
    }

    @PlaybackState
    int getState() {
        return state;
    }

    public int getVolume() {
        // Reads the device music stream volume, not the player's own volume, so mute and unMute do
        // not change it.
        final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    public MediaPlayer getmMediaPlayer() {
        return mediaPlayer;
    }

    public boolean isPlaying() {
        Logger.d("isPlaying %d", state);
        return isValidState() && mediaPlayer.isPlaying();
    }

    public void mute() {
        Logger.d("mute %d", state);
        try {
            // Any exception from setVolume is dropped, so muting in a bad player state silently
            // does nothing.
            setVolume(0);
        } catch (final Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        Logger.d("onCompletion %d", state);
        final int adPlayerCallbackSize = adPlayerCallbacks.size();
        for (int i = 0; i < adPlayerCallbackSize; i++) {
            // Ad callbacks hear onEnded before the completion callback runs; state is left
            // unchanged.
            adPlayerCallbacks.get(i).onEnded();
        }
        if (completeCallback != null) {
            completeCallback.onComplete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int i, final int i1) {
        Logger.e("onError %d", state);
        // Stopping first moves the player toward release before callbacks learn of the error.
        stopPlayback();
        final int playerCallbacksSize = playerCallbacks.size();
        for (int z = 0; z < playerCallbacksSize; z++) {
            playerCallbacks.get(z).onError();
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        Logger.d("onPrepared %d", state);
        // State must be PREPARED before getDuration below, since isValidState rejects PREPARING.
        state = PREPARED;
        // A stop requested while preparing is carried out now, and the usual prepared callbacks
        // are skipped.
        if (stopPending) {
            stopPending = false;
            stopPlayback();
            return;
        }
        updateAspectRatio(mediaPlayer);
        final int duration = getDuration();
        // Example: a stored seek of 5000 on a 3000 ms clip is dropped, while 2000 is applied;
        // either way the stored value is cleared.
        if (duration > 0 && seekPosition <= duration) {
            mediaPlayer.seekTo(seekPosition);
        }
        seekPosition = 0;
        final int playerCallbacksSize = playerCallbacks.size();
        for (int i = 0; i < playerCallbacksSize; i++) {
            playerCallbacks.get(i).onPrepared(mediaPlayer);
        }
    }

    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        updateAspectRatio(null);
    }

    public void openVideo(final Uri uri) {
        Logger.d("openVideo %d", state);
        // Without a surface or URI nothing happens and no pending URI is kept.
        if (surface == null || uri == null) {
            return;
        }
        // stopAsync leaves state STOPPED when there is no player, STOPPING when a release thread
        // started, or PREPARING with a deferred stop.
        stopAsync();
        // In the last two cases the URI waits in pendingUri until StopPlaybackTask posts
        // openPendingVideo.
        if (state == STOPPING || state == PREPARING) {
            pendingUri = uri;
            return;
        }
        if (state != STOPPED) {
            return;
        }
        try {
            final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(false);
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation is asynchronous; onPrepared moves the state on from PREPARING.
            mediaPlayer.prepareAsync();
            state = PREPARING;
        } catch (final IOException e) {
            Logger.e(e,"openVideo");
            state = ERROR;
            // Only I/O failures notify the player callbacks; this path also hands the new player
            // to the background stop.
            onError(mediaPlayer, 0, 0);
        } catch (final Exception e) {
            Logger.e(e,"openVideo");
            // Other failures only mark ERROR; any player created here stays referenced until a
            // later stopAsync releases it.
            state = ERROR;
        }
    }

    public void pause() {
        Logger.d("pause %d", state);
        if (state == PAUSED) {
            return;
        }
        // Only a playing player is paused and moved to PAUSED, yet both callback lists are told of
        // a pause either way.
        if (isValidState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = PAUSED;
        }
        final int adCallbacksSize =  adPlayerCallbacks.size();
        for (int i = 0; i < adCallbacksSize; i++) {
            adPlayerCallbacks.get(i).onPause();
        }
        final int playerCallbacksSize = playerCallbacks.size();
        for (int i = 0; i < playerCallbacksSize; i++) {
            playerCallbacks.get(i).onPause();
        }
    }

    public void removeCallback(final VideoAdPlayer.VideoAdPlayerCallback callback) {
        Logger.d("removeCallback VideoAdPlayerCallback %d", state);
        adPlayerCallbacks.remove(callback);
    }

    public void seekTo(final int position) {
        Logger.d("seekTo %d %d", state, position);
        if (isValidState()) {
            mediaPlayer.seekTo(position);
        } else {
            seekPosition = position;
        }
    }

    public void setCompleteCallback(final CompleteCallback callback) {
        Logger.d("setCompleteCallback CompleteCallback %d", state);
        completeCallback = callback;
    }

    public void setState(@PlaybackState int state) {
        this.state = state;
    }

    public void setSurface(final Surface surface) {
        Logger.d("setSurface %d", state);
        this.surface = surface;
    }

    public void setVideoPath(final String url) {
        Logger.d("setVideoPath %s %d", url, state);
        openVideo(Uri.parse(url));
    }

    public void setVideoURI(final Uri uri) {
        Logger.d("setVideoURI %d", state);
        openVideo(uri);
    }

    private void setVolume(final int progress) {
        Logger.d("setVolume %d", state);
        if (mediaPlayer == null) {
            return;
        }
        // Maps progress to a logarithmic gain: 0 gives level 100 and volume 0, 100 gives level 0
        // and volume 1, and 50 gives 1 - log(50)/log(100), about 0.15.
        final int level = 100 - progress;
        float volume;
        if (level <= 0) {
            volume = 1;
        } else {
            volume = (float) (1 - (Math.log(level) / Math.log(100)));
        }

        mediaPlayer.setVolume(volume, volume);
    }

    public void setmMediaPlayer(final MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void start() {
        Logger.d("start %d", state);
        if (!isValidState()) {
            return;
        }
        mediaPlayer.start();
        // The previous state chooses which ad callback fires: PAUSED means a resume, PREPARED
        // means a first play.
        @PlaybackState final int lastState = state;
        state = PLAYING;

        final int playerCallbackSize = playerCallbacks.size();
        for (int i = 0; i < playerCallbackSize; i++) {
            playerCallbacks.get(i).onPlay();
        }

        switch (lastState) {
            case PAUSED:
                final int adCallbacksSize =  adPlayerCallbacks.size();
                for (int i = 0; i < adCallbacksSize; i++) {
                    adPlayerCallbacks.get(i).onResume();
                }
                break;
            case PREPARED:
            case STOPPED:
                final int adCallbacksSize1 =  adPlayerCallbacks.size();
                for (int i = 0; i < adCallbacksSize1; i++) {
                    adPlayerCallbacks.get(i).onPlay();
                }
                break;
            default:
                break;
        }
    }

    public void stopPlayback() {
        Logger.d("stopPlayback %d", state);
        stopAsync();
    }

    public void unMute() {
        Logger.d("unMute %d", state);
        try {
            setVolume(100);
        } catch (final Exception e) {
        }
    }

    /**
     * Only states after preparation with a live player count, such as PREPARED, PLAYING and
     * PAUSED.
     */
    private boolean isValidState() {
        return mediaPlayer != null
                && state != ERROR
                && state != STOPPING
                && state != STOPPED
                && state != PREPARING;
    }

    private void openPendingVideo() {
        Logger.d("onStop " + state);
        // A detached view keeps its pending URI instead of opening it.
        if (detached) {
            return;
        }
        if (pendingUri != null) {
            openVideo(pendingUri);
            pendingUri = null;
        }
    }

    private void stopAsync() {
        Logger.d("stopAsync " + state);
        // A player being prepared is not stopped yet; the stop is deferred to onPrepared.
        if (state == PREPARING) {
            stopPending = true;
            return;
        }
        if (mediaPlayer == null) {
            state = STOPPED;
            return;
        }
        // A second stop while one is running is ignored.
        if (state == STOPPING) {
            return;
        }
        state = STOPPING;
        // Stop and release run on a new thread, leaving state STOPPING until the task resets it.
        new Thread(new StopPlaybackTask(this)).start();
    }

    // Stops and releases the media player off the main thread, then opens any pending video
    private static class StopPlaybackTask implements Runnable {
        /**
         * Weak so the running task does not by itself keep the view reachable.
         */
        private WeakReference<TrackingTextureVideoView> viewRef;


        public StopPlaybackTask(TrackingTextureVideoView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef.get() == null) {
                return;
            }

            final MediaPlayer mediaPlayer = viewRef.get().getmMediaPlayer();
            if (mediaPlayer != null) {
                Logger.d("stopAsync stop and release " + viewRef.get().getState());
                try {
                    mediaPlayer.stop();
                } catch (final IllegalStateException e) {
                    Logger.e(e, "stopAsync");
                }
                mediaPlayer.release();
            }
            // Checked again because the view may have been collected while the player was being
            // released.
            if (viewRef.get() == null) {
                return;
            }
            viewRef.get().setmMediaPlayer(null);
            viewRef.get().setState(STOPPED);
            // Opening the pending URI is posted back to the view's thread rather than run on this
            // worker.
            viewRef.get().post(new Runnable() {
                @Override
                public void run() {
                    if (viewRef.get() == null) {
                        return;
                    }
                    viewRef.get().openPendingVideo();
                }
            });
        }
    }

    private void updateAspectRatio(final MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            Logger.i("handleAspectRatio MediaPlayer dimensions %d %d", mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            // Stored so later calls with a null player, such as a size change, reuse the last
            // ratio.
            aspectRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
            Logger.i("handleAspectRatio video aspect Ratio %f", aspectRatio);
        }
        Logger.i("handleAspectRatio videoView dimensions %d %d", getWidth(), getHeight());
        Logger.i("handleAspectRatio videoView aspect Ratio %f", ((float) getWidth() / getHeight()));
        Logger.i("handleAspectRatio change matrix ");
        final int width = getWidth();
        final int height = getHeight();

        int newWidth;
        int newHeight;


        // Letterbox fit. Example: a 1080x1920 view and a 16:9 video give 1080/1.777 = 607 < 1920,
        // so the frame is 1080x607, offset 656 down; a 1920x600 view gives 600x1.777 = 1066 wide,
        // offset 427 across.
        if (height > (int) (width / aspectRatio)) {
            newWidth = width;
            newHeight = (int) (width / aspectRatio);
        } else {
            newWidth = (int) (height * aspectRatio);
            newHeight = height;
        }
        final int xOff = (width - newWidth) / 2;
        final int yOff = (height - newHeight) / 2;
        final Matrix matrix = new Matrix();
        getTransform(matrix);
        // The scale is relative to the view size because a TextureView stretches content to fill
        // it before this transform applies.
        matrix.setScale(((float) newWidth) / width, ((float) newHeight) / height);
        matrix.postTranslate(xOff, yOff);
        setTransform(matrix);
    }

    public interface CompleteCallback {
        void onComplete();
    }

    public interface VideoPlayerCallback {
        void onError();

        void onPause();

        void onPlay();

        void onPrepared(MediaPlayer mediaPlayer);
    }
}
