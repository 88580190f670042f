/*
 * Plays a content video and optional IMA ads through one TextureView-backed player view, and
 * drives its on-screen controls. getView must run first because it creates every view field.
 * setData supplies the URLs, and once the surface exists loadContent either loads the content path
 * or requests ads. Ad media is loaded into the same videoView, so onPrepared and onComplete serve
 * both ads and content; the adPlaying, adError and adLoaded flags decide which path runs. A
 * single-thread scheduled executor refreshes the seek bar once per second, and full screen works
 * by moving the player container into a Dialog.
 */
package com.mivavik.arcvideo.players.legacy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivavik.arcvideo.players.legacy.CommonUtil;
import com.mivavik.arcvideo.players.legacy.LegacyVideoTracker;
import com.mivavik.arcvideo.players.legacy.Logger;
import com.mivavik.arcvideo.players.legacy.ads.AdsControllerImpl;
import com.mivavik.arcvideo.players.legacy.ads.WapoAdsListener;
import com.mivavik.flagship.features.arcvideo.R;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WapoVideoViewHolder implements
        TextureView.SurfaceTextureListener,
        VideoAdPlayer,
        WapoAdsListener,
        TrackingTextureVideoView.VideoPlayerCallback,
        TrackingTextureVideoView.CompleteCallback,
        SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {
    /**
     * Period of the progress refresh that startProgressUpdates schedules with scheduleAtFixedRate.
     */
    public static final int PLAYBACK_PROGRESS_POSITION_REFRESH_INTERVAL_MS = 1000; // 1 sec
    private Runnable progressUpdater;
    private Context context;
    /**
     * Target in milliseconds worked out from the seek bar while the user drags; it is applied only
     * in onStopTrackingTouch.
     */
    private int seekPosition = 0;
    /**
     * Set by releaseResources when the surface goes away; playContent seeks back to it only after
     * a full-screen switch and only when it is above zero.
     */
    private int savedPosition;
    /**
     * Makes onSurfaceTextureAvailable load content once per surface lifetime; cleared when the
     * surface is destroyed.
     */
    private boolean surfaceReady;
    /**
     * Set by setFullScreen and consumed by the next playContent, which then restores
     * savedPosition.
     */
    private boolean resumeFromFullScreen;
    /**
     * True once loadAd has handed ad media to the player; onAdError uses it to decide whether to
     * skip right away or wait for onPrepared.
     */
    private boolean adLoaded;
    private boolean adError;
    /**
     * True from ad start or ad error until onComplete or releaseResources; it decides whether
     * completion resumes content or reports the end of playback.
     */
    private boolean adPlaying;
    private boolean fullScreen;
    private boolean muted;
    private String contentUrl;
    private String adTagUrl;
    /**
     * Cleared in onContentResumed so that the following loadContent plays the content instead of
     * requesting ads again.
     */
    private boolean useAdTag;
    private final WapoVideoViewCommunicator communicator;
    private LegacyVideoTracker tracker;
    /**
     * Created lazily on the first full-screen toggle and reused afterwards.
     */
    private Dialog fullScreenDialog;

    // views
    private ViewGroup playerContainer;
    /**
     * Parent of playerContainer, captured once so the player can be put back when leaving full
     * screen.
     */
    private ViewGroup originalParent;
    private TrackingTextureVideoView videoView;
    private TextView titleView;
    private TextView currentTimeView;
    private ImageButton volumeButton;
    private ImageButton pipButton;
    private ImageView pauseButton;
    private ImageView shareButton;
    private ImageView rotateButton;
    private SeekBar timeLine;
    private ScheduledExecutorService progressExecutor;
    private AdsControllerImpl adsController;
    private ViewGroup adContainer;
    private ViewGroup hudLayout;
    private Button skipAdButton;
    /**
     * While true, updateProgressUi ignores updates so the periodic refresh does not move the bar
     * under the user's finger.
     */
    private boolean trackingTouch;
    /**
     * Toggled by the pause button and set by playContent and onComplete; it starts as PAUSED.
     */
    private PlaybackState playbackState = PlaybackState.PAUSED;

    /**
     * Only the tracker is created here; every view field stays null until getView runs.
     */
    public WapoVideoViewHolder(WapoVideoViewCommunicator communicator) {
        this.tracker = new LegacyVideoTracker();
        this.communicator = communicator;
    }

    @Override
    public void stopAd() {
        Logger.i("stopAd");
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        // Ads play through the same videoView, so their progress is read from it. A duration of
        // zero or less means nothing is prepared yet, and IMA gets VIDEO_TIME_NOT_READY.
        int progress = videoView.getDuration();
        if (progress <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(videoView.getCurrentPosition(), progress);
    }

    /**
     * Inflates the layout with no root, so the caller must attach the returned view. It registers
     * this holder for surface, prepared and completion events and for clicks. The captions button
     * is looked up but gets no listener.
     */
    public View getView(final Context context) {
        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.legacy_player, null);
        playerContainer = v.findViewById(R.id.layout_main);
        videoView = v.findViewById(R.id.videoView);
        videoView.setSurfaceTextureListener(this);
        videoView.addCallback(this);
        videoView.setCompleteCallback(this);

        // controls
        titleView = v.findViewById(R.id.playerTitleText);
        volumeButton = v.findViewById(R.id.ib_volume);
        volumeButton.setOnClickListener(this);

        pipButton = v.findViewById(R.id.controls_pip_btn);
        pipButton.setOnClickListener(this);

        pauseButton = v.findViewById(R.id.controls_pause_btn);
        pauseButton.setOnClickListener(this);
        timeLine = v.findViewById(R.id.time_line);
        timeLine.setOnSeekBarChangeListener(this);
        currentTimeView = v.findViewById(R.id.video_current_time);
        ImageView cloesCaptionsButton = v.findViewById(R.id.controls_cc_btn);

        shareButton = v.findViewById(R.id.controls_share_btn);
        shareButton.setOnClickListener(this);

        rotateButton = v.findViewById(R.id.controls_rotate_btn);
        rotateButton.setOnClickListener(this);

        adContainer = v.findViewById(R.id.layout_ad);
        hudLayout = v.findViewById(R.id.layout_hud);
        skipAdButton = v.findViewById(R.id.button_skipAd);
        skipAdButton.setOnClickListener(this);
        v.findViewById(R.id.layout_hud_parent).setOnClickListener(this);
        return v;
    }

    @Override
    public void playAd() {
        Logger.i("playAd");
        // Only hides the loading indicator and marks the ad as playing; the player actually starts
        // when the ad source prepares and onPrepared calls playContent.
        communicator.setLoading(false);
        adPlaying = true;
    }

    @Override
    public void loadAd(String s) {
        Logger.i("loadAd");
        // The ad media URL goes into the shared videoView. Setting adLoaded means a later
        // onAdError waits for onPrepared instead of skipping at once.
        adLoaded = true;
        videoView.setVideoPath(s);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Logger.i("onSurfaceTextureSizeChanged %d %d", i, i1);
        if (videoView == null) {
            return;
        }
        videoView.onSurfaceTextureSizeChanged(surfaceTexture, i, i1);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.d("onSurfaceTextureDestroyed");
        // Saves the position and stops playback. Returning false tells TextureView not to release
        // the SurfaceTexture itself.
        surfaceReady = false;
        releaseResources();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // no-op
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, final int width, final int height) {
        // Repeated calls while the surface is still marked ready are ignored, so content is not
        // loaded twice.
        if (surfaceReady) {
            return;
        }

        surfaceReady = true;

        if (videoView != null) {
            videoView.setSurface(new Surface(surfaceTexture));
        }

        // A surface now exists, so either the content path or an ad request can start.
        loadContent();
    }


    @Override
    public void pauseAd() {
        Logger.i("pauseAd");
    }

    @Override
    public void resumeAd() {
        // no-op
    }

    /**
     * Pauses only content that is playing, by simulating a tap on the pause button so the icon and
     * playbackState change exactly as for a user tap; ads are left alone.
     */
    public void release() {
        Logger.i("release");
        if (!adPlaying && playbackState == PlaybackState.PLAYING) {
            // pause
            pauseButton.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing ids with the view fields, so getView must have run. For example,
        // the first volume tap sets muted to true, shows the mute icon, mutes the player and
        // reports true to the communicator.
        if (v.getId() == volumeButton.getId()) {
            // mute
            muted = !muted;
            if (muted) {
                volumeButton.setImageResource(R.drawable.mute);
                videoView.mute();
            } else {
                volumeButton.setImageResource(R.drawable.mute_off);
                videoView.unMute();
            }
            communicator.onMute(muted);
        } else if (v.getId() == skipAdButton.getId()) {
            // skip
            onComplete();
        } else if (v.getId() == pipButton.getId()) {
            // Only swaps the icon; no picture-in-picture mode is entered here.
            pipButton.setImageResource(R.drawable.ic_picture_in_picture_alt_white_24dp);
        } else if (v.getId() == pauseButton.getId()) {
            // When playback resumes, startProgressUpdates is called; it does nothing if the
            // updater is already running.
            if (playbackState == PlaybackState.PLAYING) {
                pauseButton.setImageResource(R.drawable.mp_media_play);
                // check player just in case
                if (videoView != null) {
                    videoView.pause();
                }
                playbackState = PlaybackState.PAUSED;
            } else {
                pauseButton.setImageResource(R.drawable.mp_media_pause);
                // check player just in case
                if (videoView != null) {
                    videoView.start();
                }
                // startUpdatingPlaybackProgress
                startProgressUpdates();
                playbackState = PlaybackState.PLAYING;
            }
        } else if (v.getId() == R.id.layout_hud_parent) {
            // toggle video controls visibility
            hudLayout.setVisibility(hudLayout.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        } else if (v.getId() == rotateButton.getId()) {
            // rotate
            fullScreen = !fullScreen;
            // The icon reflects the new state before setFullScreen moves the container.
            rotateButton.setImageResource(fullScreen ? R.drawable.ic_full_screen_collapse : R.drawable.ic_full_screen_expand);
            setFullScreen(fullScreen);
        } else if (v.getId() == shareButton.getId()) {
            communicator.onShare();
        }
    }

    @Override
    public void onComplete() {
        // Shared end handler for natural completion, the skip button and failed ads. It always
        // pauses, stops the progress refresh and stops tracking. An ad ending clears adPlaying and
        // loads the content through onContentResumed; content ending is reported to the
        // communicator.
        Logger.i("onComplete");
        playbackState = PlaybackState.PAUSED;
        updatePlayPauseIcon(playbackState);
        stopProgressUpdates();
        tracker.stopVideoTracking();
        if (adPlaying) {
            adPlaying = false;
            if (adsController != null) {
                adsController.stop();
            }
            onContentResumed();
        } else {
            communicator.onPlaybackCompleted();
        }
    }

    @Override
    public void onError() {
        // no-op
    }

    /**
     * Must be called before the surface becomes available, because loadContent reads these fields
     * at that moment.
     */
    public void setData(boolean useAdTag, String contentUrl, String adTagUrl) {
        this.useAdTag = useAdTag;
        this.contentUrl = contentUrl;
        this.adTagUrl = adTagUrl;
    }

    public void setHeadline(String headline) {
        // Requires getView to have created titleView.
        titleView.setText(headline);
    }

    public void releaseResources() {
        Logger.i("releaseResources");
        // The position is read before stopPlayback so that playContent can restore it after a
        // full-screen switch.
        savedPosition = videoView.getCurrentPosition();
        adPlaying = false;
        if (adsController != null) {
            adsController.stop();
        }
        stopProgressUpdates();
        tracker.stopVideoTracking();
        if (videoView != null) {
            videoView.stopPlayback();
        }

    }


    @Override
    public void onAdError() {
        Logger.i("onAdError");
        // Setting adPlaying lets onComplete take its ad branch. If no ad media was loaded yet the
        // ad is skipped now; otherwise onPrepared skips it when the ad source prepares.
        adError = true;
        adPlaying = true;
        if (!adLoaded) {
            skipFailedAd();
        }
    }

    @Override
    public void onAdPlaybackCompleted() {
        Logger.i("onAdPlaybackCompleted");
        // Forwards to the communicator only; content is resumed through onContentResumed.
        communicator.onAdPlaybackCompleted();
    }

    @Override
    public void onAdPlaybackMidpointReached() {
        // The skip button appears only once the ad reaches its midpoint.
        setSkipButtonVisible(true);
    }

    @Override
    public void onAdPlaybackStarted() {
        Logger.i("onAdPlaybackStarted");
        adPlaying = true;
        // The content controls are hidden for the whole ad.
        toggleHUDVisibility(false);
        communicator.onAdPlaybackStarted();
    }

    @Override
    public void onContentResumed() {
        // With adError set this call only consumes the flag. Otherwise it hides the ad layer,
        // shows the controls and the loading state, and loads content with ads turned off.
        if (adError) {
            adError = false;
        } else {
            setAdLayoutVisible(false);
            toggleHUDVisibility(true);
            communicator.setLoading(true);
            useAdTag = false;
            loadContent();
        }
    }

    public void toggleHUDVisibility(boolean show) {
        hudLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void resumeContent() {
        Logger.i("resumeContent");
    }


    private void skipFailedAd() {
        // adError is cleared so the onContentResumed reached through onComplete loads content. It
        // is then set again, so the next onContentResumed call only clears it and content is not
        // loaded a second time.
        adError = false;
        onComplete();
        adError = true;
        adLoaded = false;
    }

    @Override
    public void onAdPlay() {
        Logger.i("onAdPlay");
    }

    @Override
    public void onPause() {
        // no op
    }

    @Override
    public void onPlay() {
        Logger.i("onPlay");
    }

    @Override
    public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        // no op
    }

    @Override
    public boolean canSkipAd() {
        // Skipping is handled by this holder's own button, not through IMA.
        return false;
    }

    @Override
    public int getVolume() {
        return videoView != null ? videoView.getVolume() : 0;
    }

    @Override
    public void onPlaybackResumed() {
        Logger.i("onPlaybackResumed");
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.i("onPrepared");
        // Fires for both ad and content sources because both load into videoView; a pending ad
        // error turns preparation into a skip.
        if (adError) {
            skipFailedAd();
        } else {
            playContent();
        }
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
        // no op
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores the calls caused by updateProgress's setProgress. Example: duration 200000 ms
        // and progress 25 give seekPosition 50000 and a remaining time of 150000 shown. The long
        // duration keeps duration*progress from overflowing int.
        if (!fromUser) {
            return;
        }
        long duration = videoView.getDuration();
        seekPosition = (int) (duration * progress / 100);
        int newTime = (int) duration - seekPosition;
        updateProgressUi(newTime, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        trackingTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        trackingTouch = false;
        // The seek happens once, when the finger lifts, not on every drag step.
        videoView.seekTo(seekPosition);
    }

    /**
     * Runs on the executor thread every second. Example: pos 30000 and duration 120000 give
     * newtime 90000, the remaining time, and progress 25.
     */
    private void updateProgress() {
        if (videoView == null) {
            return;
        }

        int pos = videoView.getCurrentPosition();
        int duration = videoView.getDuration();
        // duration is unknown until the video is prepared
        if (duration <= 0) {
            return;
        }
        int newtime = duration - pos;
        int progress = pos * 100 / duration;
        updateProgressUi(newtime, progress);
    }

    private void setFullScreen(boolean isFullScreen) {

        // The dialog needs a live activity; with none, nothing changes.
        if (communicator.getActivity() == null || communicator.getActivity().isFinishing()) {
            return;
        }

        // Captured only the first time, while the container still sits in its normal parent.
        if (originalParent == null)
            originalParent = (ViewGroup) playerContainer.getParent();

        // entering and exiting full screen recreates the video view so keep the state
        resumeFromFullScreen = true;

        // create dialog
        if (fullScreenDialog == null) {
            // Uses a full-screen, no-title black theme so the player covers the whole screen.
            fullScreenDialog = new Dialog(communicator.getActivity(),
                    android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                @Override
                public void onBackPressed() {
                    // on back press, exit fullscreen first
                    rotateButton.callOnClick();
                    // Back first goes through the rotate button, which clears fullScreen, swaps
                    // the icon and puts the container back; then the dialog's own back handling
                    // runs.
                    super.onBackPressed();
                }
            };
        }

        // switch between fullscreen canvas and regular layout
        if (isFullScreen) {

            // remove the video view from its parent
            originalParent.removeView(playerContainer);

            // attach video view to full screen canvas
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            // The container was removed first because a view can have only one parent;
            // MATCH_PARENT with CENTER fills the dialog.
            fullScreenDialog.addContentView(playerContainer, params);

            // show video player in full screen
            fullScreenDialog.show();
            communicator.onOpenFullScreen();
        } else {
            // remove the video view from its parent
            ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);

            // attach video view to its default parent
            originalParent.addView(playerContainer);
            // The container is back in originalParent before the dialog is dismissed.
            fullScreenDialog.dismiss();
        }

    }

    private void setSkipButtonVisible(boolean isVisible) {
        skipAdButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        if (isVisible) {
            // Brought to the front so that the ad layer does not cover the button.
            skipAdButton.bringToFront();
        }
    }

    private void playContent() {
        // Starts both ads and content. Only content reports playback started, starts percentage
        // tracking and shows the controls.
        Logger.i("playContent");
        communicator.setLoading(false);

        if (resumeFromFullScreen) {
            resumeFromFullScreen = false;

            // if first time preparing, don't seek
            if (savedPosition > 0) {
                // A savedPosition of zero means a first preparation, so no seek is done.
                videoView.seekTo(savedPosition);
                savedPosition = 0;
            }
        }

        videoView.start();

        if (!adPlaying) {
            communicator.onPlaybackStarted();
            // The tracker gets the duration and a runnable that reports the percentage complete
            // for the current position to the communicator.
            tracker.startVideoTracking(new Runnable() {
                        @Override
                        public void run() {
                            if (tracker != null && communicator != null) {
                                communicator.onPlaybackPercentageComplete(tracker.trackPercentageComplete(videoView.getCurrentPosition()));
                            }
                        }
                    },
                    videoView.getDuration());
        }

        playbackState = PlaybackState.PLAYING;
        updatePlayPauseIcon(playbackState);
        toggleHUDVisibility(!adPlaying);
        startProgressUpdates();
    }

    /**
     * Starts only when no executor exists, so repeated calls are harmless. The zero initial delay
     * makes the first refresh happen at once.
     */
    private void startProgressUpdates() {
        if (progressExecutor == null) {
            Logger.i("startUpdatingPlaybackProgress");
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
            if (progressUpdater == null) {
                progressUpdater = new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                };
            }
            progressExecutor.scheduleAtFixedRate(progressUpdater, 0, PLAYBACK_PROGRESS_POSITION_REFRESH_INTERVAL_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        Logger.i("stopUpdatingPlaybackProgress");
        if (progressExecutor != null) {
            // shutdownNow also interrupts a running refresh; nulling the fields lets the next
            // start build a fresh executor.
            progressExecutor.shutdownNow();
            progressExecutor = null;
            progressUpdater = null;
        }
    }


    //region Video

    /**
     * Request ads if we have an uri
     */
    private void loadContent() {
        Logger.i("loadContent");
        // Content is played directly when ads are turned off or no ad tag is set; otherwise ads
        // are requested first.
        if (!useAdTag || TextUtils.isEmpty(adTagUrl)) {
            videoView.setVideoPath(contentUrl);
        } else {
            requestAds(adTagUrl);
        }
    }

    private void updatePlayPauseIcon(PlaybackState playbackState) {
        pauseButton.setImageResource(playbackState == PlaybackState.PLAYING ? R.drawable.mp_media_pause : R.drawable.mp_media_play);
        // The communicator receives the paused flag and the seek bar value, which this class sets
        // as a percent of the duration.
        communicator.onPlayPaused(playbackState == PlaybackState.PAUSED, timeLine.getProgress());
    }

    private void setAdLayoutVisible(boolean visible) {
        adContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // The skip button is hidden together with the ad layer.
        skipAdButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void requestAds(String adTagUrl) {
        // A new controller is built for each request; this holder is passed both as its player and
        // as its listener.
        adsController = new AdsControllerImpl(context, this, this, adContainer);
        // Replaces the [timestamp] macro, matched without regard to case, with the current time in
        // milliseconds, so each request carries a new value.
        adTagUrl = adTagUrl.replaceAll("\\[(?i)timestamp]", Long.toString(new Date().getTime()));

        adTagUrl = Uri.parse(adTagUrl).toString();
        adsController.setAdTagUrl(adTagUrl);
        adsController.requestAds();
    }

    private void updateProgressUi(final int newTime, final int progress) {
        // The seek bar is set directly, while the time text change is posted to the view's thread.
        if (trackingTouch) return;
        timeLine.setProgress(progress);
        currentTimeView.post(new Runnable() {
            @Override
            public void run() {
                currentTimeView.setText(CommonUtil.stringForTime(newTime));
            }
        });
    }
    //endregion

    public interface WapoVideoViewCommunicator {
        /**
         * A null or finishing activity makes full-screen toggling do nothing.
         */
        Activity getActivity();

        void onShare();

        void setLoading(boolean showLoading);

        void onOpenFullScreen();

        void onPlaybackStarted();

        void onAdPlaybackStarted();

        void onAdPlaybackCompleted();

        void onPlaybackPercentageComplete(int progress);

        void onPlaybackCompleted();

        void onMute(boolean mute);

        void onPlayPaused(boolean isPaused, int progressTimes100);
    }

    /**
     * Only two states exist; preparing and completed playback both count as PAUSED.
     */
    private enum PlaybackState {
        PLAYING,
        PAUSED
    }
}
