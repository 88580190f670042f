/*
 * Runs one video player screen. It reads its playback settings from the argument bundle, inflates
 * the player layout, wires the touch, seek, mute, caption, share, replay and close controls, and
 * hands playback to the shared VideoManager through playArcVideo. A separate VideoPlayerController
 * plays a client-side preroll inside mVideoPlayerWithAdPlayback. When an AdsCompletedEvent matches
 * this video, that ad view is hidden and the main video starts. The fragment registers with
 * EventBus in onResume and unregisters in onPause and onDestroy, and reacts to pause, mute,
 * loading-indicator, end-slate and live-launch events. Lifecycle and visibility hooks pause or
 * resume playback and the wake lock, and the close paths reset orientation and post navigation
 * events.
 */
package com.alvefen.news.ui.video;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivavik.arcvideo.views.ArcVideoFrame;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.AdsCompletedEvent;
import com.alvefen.news.events.CloseFullScreenVideoEvent;
import com.alvefen.news.events.DisplayLearnMoreEvent;
import com.alvefen.news.events.HideAdsLoadingIndicatorEvent;
import com.alvefen.news.events.LiveVideoDestroyedEvent;
import com.alvefen.news.events.LiveVideoLaunchEvent;
import com.alvefen.news.events.MuteChangeEvent;
import com.alvefen.news.events.NavigateToHomeEvent;
import com.alvefen.news.events.OrientationChange;
import com.alvefen.news.events.OrientationChangeBack;
import com.alvefen.news.events.ShowAdsLoadingIndicatorEvent;
import com.alvefen.news.events.ShowFullScreenVideoListEvent;
import com.alvefen.news.events.ShowVideoEndSlateEvent;
import com.alvefen.news.events.ShutCarouselEvent;
import com.alvefen.news.events.UnregisterVideoEvent;
import com.alvefen.news.events.VideoPauseEvent;
import com.alvefen.news.events.VideoResumeEvent;
import com.alvefen.news.events.VolumeControlsChangeEvent;
import com.alvefen.news.manager.AdsManager;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.manager.video.VideoManagerInterface;
import com.alvefen.news.services.AudioVolumeObserver;
import com.alvefen.news.ui.home.CarouselHoldingFragment;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.utils.Utils;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VideoFragment extends BaseVideoFragment implements VideoPlayerWithAdPlayback.OnContentCompleteListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys as onCreate reads them: param1 is the video url and the first storyURL, param2
     * goes to isBrightcoveVideoView, param4 is the title, param5 is the token used as the non-live
     * video link, param6 is the live flag, param8 is the caption url, param10 is the autoplay
     * flag, param11 is the item as JSON and param12 is hideClose.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";
    private static final String ARG_PARAM8 = "param8";
    private static final String ARG_PARAM9 = "param9";
    private static final String ARG_PARAM10 = "param10";
    private static final String ARG_PARAM11 = "param11";
    private static final String ARG_PARAM12 = "param12";

    private static final int PLAYBACK_ERROR = 123;

    private View view;
    /**
     * Starts empty, but onCreate replaces it with the argument value, which is null when the key
     * is absent; loadVideo checks for both null and empty.
     */
    private String url = new String();

    private VideoManager videoManager;
    private TextView durationText;

    private int autoPlayPosition;
    private boolean isBrightcoveVideoView;
    private boolean isVideoList;
    private String title = new String();
    /**
     * playArcVideo plays this value as the video link whenever the fragment is not live.
     */
    private String brighcoveTokenKey = new String();
    private TextView learnMore;
    private ImageView muteButton;
    public CountdownVideoHideCallback hideVideoCountdownCallback;
    private final String TAG = getClass().getSimpleName();
    private SeekBar seekbar;
    private SeekBar landscapeSeekbar;
    private View closedCaptionButton;
    private boolean isClosedCaptionOn = false;
    private RelativeLayout endSlate;
    private View endslateCloseButton;
    private View closeButtonTop;
    private TextView tvVideoTitle;
    private TextView progressTimeText;
    /**
     * Passed to VideoManager.setIsAutoAdvanced in onCreateView and again at the start of every
     * playArcVideo call.
     */
    private boolean autoAdvanced = false;
    /**
     * True while a 3-second fade timer is pending, so showControls does not start a second timer;
     * onResume resets it to false.
     */
    private boolean fadeCountdownActive;
    private RelativeLayout videoTools;

    /**
     * Kept so onFadeSuccess can check that the timer it belongs to is still subscribed before
     * hiding the toolbar.
     */
    Subscription fadeSubscription;
    private String storyURL;
    private boolean showShareButton = true;
    private String ccUrl;

    private ArcVideoFrame arcVideoFrame;
    private View playButton;
    /**
     * Decides close routing in closeFullScreenVideo, drawer re-enabling, and whether onDestroy
     * forces portrait; separate from autoAdvanced, which only reaches the manager.
     */
    private boolean shouldAutoAdvance = false;
    /**
     * Non-empty only while the learn-more label is shown; while it is set, a touch opens this
     * address instead of toggling playback.
     */
    private String adUrl;

    private boolean isAutoPlayed = false;
    private boolean isReplayed = false;
    private boolean isStillAlive = true;

    private boolean videoLoadedCalled;

    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private VideoPlayerController mVideoPlayerController;
    private FrameLayout touchView;
    /**
     * True from playClientAd until a matching AdsCompletedEvent; while true, onResume resumes the
     * ad controller.
     */
    private boolean isPlayingClientAd = false;
    private VideoPlayerUI videoLayout;
    private RemoveVideoFragment removeVideoFragmentCallback;
    /**
     * Set once playArcVideo starts a non-empty link and cleared by executePause;
     * setMenuVisibility, setUserVisibleHint and onResume use it to decide whether to start, pause
     * or resume.
     */
    private boolean videoPlayerCalled = false;
    private PowerManager.WakeLock wakeLock;
    private boolean hasPaused;

    private CoreItem mItem;
    private boolean bRemoved = false;
    /**
     * Counts load failures in onDataEvent. Values 0 to 2 schedule a retry, 3 shows an error
     * dialog, and higher values do nothing.
     */
    private int failureCount = 0;
    private boolean isPIPStopRequest = false;
    private AudioVolumeObserver mAudioVolumeObserver;
    private boolean isAdMuted = false;
    private int streamVolume = -1;
    private boolean hideClose;
    private AVLoadingIndicatorView adsRequestLoadingIndicator;
    private String mLastVideoInfo;
    private VideoManagerInterface.VideoType mLastVideoType;
    private boolean isLiveVideo = false;

    /**
     * Replaces storyURL, which onCreate seeded from the url argument. storyURL is the shared text,
     * the live link in playArcVideo, the key matched against AdsCompletedEvent, and the content
     * url of the client ad.
     */
    public void setPageUrl(String url) {
        storyURL = url;
    }

    public String getPageUrl() {
        return  storyURL;
    }

    public String getTitle() {
        return title;
    }


    /**
     * Registered on mVideoPlayerWithAdPlayback in onCreateView, so content completion reported by
     * the ad player causes no action here.
     */
    @Override
    public void onContentComplete() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment VideoFragment.
     */
    public static VideoFragment newInstance(String param1, boolean param2, final boolean param3,
                                            String param4, String param5, boolean param6,
                                            boolean param7, String param8, String param9,
                                            CoreItem item, boolean param10) {
        // Booleans are always stored. param8 and param9 are stored only when non-null, which
        // leaves getString returning null for them either way. The item travels as a Gson JSON
        // string; a null item becomes the JSON literal null and deserializes back to null in
        // onCreate.
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putBoolean(ARG_PARAM2, param2);
        args.putBoolean(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        args.putBoolean(ARG_PARAM6, param6);
        args.putBoolean(ARG_PARAM7, param7);
        if(param8 != null){
            args.putString(ARG_PARAM8, param8);
        }
        if(param9 != null){
            args.putString(ARG_PARAM9, param9);
        }
        args.putBoolean(ARG_PARAM10, param10);

        args.putString(ARG_PARAM11, new Gson().toJson(item));
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoFragment newInstance(String param1, boolean param2, final boolean param3,
                                            String param4, String param5, boolean param6,
                                            boolean param7, String param8, String param9, boolean hideClose, boolean param10) {
        // Delegates with no item and the autoplay flag, then adds hideClose afterwards because the
        // base factory has no slot for it.
        VideoFragment fragment = newInstance(param1, param2, param3, param4, param5, param6, param7, param8, param9, (CoreItem) null, param10);
        fragment.getArguments().putBoolean(ARG_PARAM12, hideClose);
        return fragment;
    }

    public static VideoFragment newInstance(String param1, boolean param2, final boolean param3,
                                            String param4, String param5, boolean param6,
                                            boolean param7, String param8, String param9, boolean hideClose, CoreItem item) {
        // Same as the other hideClose overloads, but the autoplay flag is fixed at false.
        VideoFragment fragment = newInstance(param1, param2, param3, param4, param5, param6, param7, param8, param9, item, false);
        fragment.getArguments().putBoolean(ARG_PARAM12, hideClose);
        return fragment;
    }

    public static VideoFragment newInstance(String param1, boolean param2, final boolean param3,
                                            String param4, String param5, boolean param6,
                                            boolean param7, String param8, String param9, boolean hideClose, CoreItem item, boolean param10) {
        VideoFragment fragment = newInstance(param1, param2, param3, param4, param5, param6, param7, param8, param9, item, param10);
        fragment.getArguments().putBoolean(ARG_PARAM12, hideClose);
        return fragment;
    }


    /**
     * The rewind and pause are skipped while an ad plays, so an ad is never cut off here.
     * Orientation policy is restored in either case.
     */
    private void closeVideo(){
        if(!videoManager.isAdPlaying()) {
            videoManager.seek(0);
            videoManager.pause();
        }
        allowRotation();
    }

    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor alone; the
        // fields then keep their defaults, such as empty url and title.
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
            storyURL = url;
            isBrightcoveVideoView = getArguments().getBoolean(ARG_PARAM2);
            // A missing title becomes an empty string, so the share intent and the end-slate text
            // never receive null from this path.
            if(getArguments().getString(ARG_PARAM4) != null){
                title = getArguments().getString(ARG_PARAM4);
            } else{
                title = "";
            }
            brighcoveTokenKey = getArguments().getString(ARG_PARAM5);
            isAutoPlayed = getArguments().getBoolean(ARG_PARAM10);
            // The live flag is pushed into the shared manager right away and also kept in
            // isLiveVideo, which playArcVideo uses to choose between storyURL and the token.
            boolean isLive = getArguments().getBoolean(ARG_PARAM6);
            VideoManager.getInstance(getActivity()).setLiveVideo(isLive);
            isLiveVideo = getArguments().getBoolean(ARG_PARAM6);
            ccUrl = getArguments().getString(ARG_PARAM8);
            // Rebuilds the item from the JSON written by newInstance; the literal null gives a
            // null mItem, which setupAnalytics receives as is.
            mItem = new Gson().fromJson(getArguments().getString(ARG_PARAM11), CoreItem.class);
            hideClose = getArguments().getBoolean(ARG_PARAM12);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_video, container, false);
        adsRequestLoadingIndicator = view.findViewById(R.id.loading_indicator);
        ImageButton playImageButton = view.findViewById(R.id.playButton);
        learnMore = view.findViewById(R.id.tv_learn_more);
        seekbar = view.findViewById(R.id.seekbar);
        landscapeSeekbar = view.findViewById(R.id.seekbar2);
        playButton = view.findViewById(R.id.play_button);
        progressTimeText = view.findViewById(R.id.progresstime);
        durationText = view.findViewById(R.id.duration_text);
        videoTools = view.findViewById(R.id.video_toolbar);
        closedCaptionButton = view.findViewById(R.id.closed_caption);
        endSlate =  (RelativeLayout) view.findViewById(R.id.endslate_layout);
        tvVideoTitle = view.findViewById(R.id.video_title_textview);
        touchView = view.findViewById(R.id.touch_view);
        videoLayout = null;
        LinearLayout replayButtonLayout = view.findViewById(R.id.replay_button_layout);
        LinearLayout shareButtonLayout = view.findViewById(R.id.share_button_layout);
        RelativeLayout watchLiveButtonLayout = view.findViewById(R.id.watch_live_button_layout);
        endslateCloseButton = view.findViewById(R.id.endslate_close_button);
        closeButtonTop = view.findViewById(R.id.close_button_top);
        arcVideoFrame = view.findViewById(R.id.arc_videoframe);
        // The manager is a shared instance. isVideoList must be set through setIsVideoList before
        // this point to reach setShouldAutoAdvance here.
        videoManager = VideoManager.getInstance(view.getContext());
        videoManager.setupAnalytics("", mItem);
        videoManager.setIsAutoAdvanced(autoAdvanced);
        videoManager.setShouldAutoAdvance(isVideoList);

        // Only show the live button if live is visible.
        if (!Utils.isLiveVisible(view.getContext())) {
            watchLiveButtonLayout.setVisibility(View.GONE);
        }

        /* VIDEO PLAYER WITH AD PLAYBACK LOGIC START*/
        //Retrieve the VideoPlayerWithAdPlayback UI component.
        mVideoPlayerWithAdPlayback = view.findViewById(R.id.videoPlayerWithAdPlayback);
        //Retrieve android view group given in the xml file.
        ViewGroup companionAdSlot = view.findViewById(R.id.companionAdSlot);

        // Pass all the information to the VideoPlayerController to do the ad playback.
        // VideoPlayerWithAdPlayback contains components on both video and ad playback.
        // Pass view group to the video player so that companion ad banner
        // will be rendered into it when it's playing companion ad.

        mVideoPlayerController = new VideoPlayerController(
                getActivity(),
                mVideoPlayerWithAdPlayback,
                playButton,
                playImageButton,
                "en",
                companionAdSlot,
                null
        );
        //Listen to the OnContentComplete event.
        mVideoPlayerWithAdPlayback.setOnContentCompleteListener(this);
         /* VIDEO PLAYER WITH AD PLAYBACK LOGIC END*/

        playButton.setVisibility(View.VISIBLE);

        // In landscape the top close button shows unless playback is within the final second and
        // no auto-advance follows. For example, with duration 60 and seek time 58, 58 < 59 shows
        // the top close and hides the end-slate close.
        if (Utils.isLandscape(getActivity())) {

            if (videoManager.getSeekTime() < (videoManager.getDuration() - 1) || shouldAutoAdvance) {
                closeButtonTop.setVisibility(View.VISIBLE);
                endslateCloseButton.setVisibility(View.INVISIBLE);

            } else {
                closeButtonTop.setVisibility(View.INVISIBLE);
            }
        }

        playButton.setVisibility(View.VISIBLE);
        // Reacts only to ACTION_DOWN and returns false, so the touch is not consumed and views
        // underneath still receive it. With an ad address set it pauses and opens that address;
        // otherwise it toggles playback only while controls are showing and restarts their hide
        // timer.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {


                    if (adUrl != null && !adUrl.isEmpty()) {

                        if (videoManager.isPlaying()) {
                            videoManager.pause();
                        }
                        // Failures to open the address, such as no app able to view it, are
                        // ignored; the video stays paused.
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
                            startActivity(i);
                        } catch (Exception e) {
                        }

                    } else {
                        try {
                            if(videoManager.controlsShowing()) {
                                if (videoManager.isPlaying()) {
                                    videoManager.pause();
                                    videoManager.hideControlsTimer(touchView.getContext(), false);
                                } else {
                                    videoManager.resume();
                                    videoManager.hideControlsTimer(touchView.getContext(), false);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                return false;
            }
        });

        // Forces portrait first. With a removal callback, the callback removes the fragment and
        // the player is killed; without one, a back press closes the screen.
        closeButtonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (removeVideoFragmentCallback != null) {
                    removeVideoFragmentCallback.removeVideoFragment();
                    if(videoManager != null) {
                        videoManager.killPlayer();
                    }
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        endslateCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSlate.setVisibility(View.INVISIBLE);
                closeVideo();
            }
        });

        // Replay hides the end slate and restarts from the link through playArcVideo instead of
        // seeking the existing player.
        replayButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endSlate.setVisibility(View.INVISIBLE);
                isReplayed = true;
                setPlaying(true);
                playArcVideo();

            }
        });

        // Shares the title as subject and storyURL as body through the system chooser.
        shareButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                sendIntent.putExtra(Intent.EXTRA_TEXT, storyURL);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });

        // Removes the fragment tagged "VideoFragment" only when it is not a VideoListFragment,
        // which is the case where the cast throws. It then loads the live_streams feed off the
        // main thread and posts a VideoSelection for the first live stream with autoplay on. Feed
        // errors are ignored.
        watchLiveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bRemoved = true;

                try {
                    VideoListFragment listFragment = (VideoListFragment) getActivity().getFragmentManager().findFragmentByTag("VideoFragment");

                } catch (ClassCastException e) {
                    Fragment videoFragment = (Fragment) getActivity().getFragmentManager().findFragmentByTag("VideoFragment");
                    getActivity().getFragmentManager().beginTransaction().remove(videoFragment).commit();
                }

                MappingManager.getInstance().getCoreItems("live_streams", 1)
                    .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CoreItem>>() {
                    // Items accumulate across onNext calls because the choice is made only once
                    // the stream completes.
                    LinkedList<CoreItem> coreItems = new LinkedList<>();

                    @Override public void onCompleted() {

                        if (coreItems.size() > 0) {

                            String liveUrl = VideoUtil.getFirstVideoLiveStream(coreItems);

                            // A null url means no playable live stream was found, and nothing is
                            // posted.
                            if (liveUrl != null) {

                                // Unregister Video Event so we don't end up with a NPE
                                EventBus.getDefault().unregister(this);
                                EventBus.getDefault().post(new UnregisterVideoEvent());

                                VideoSelection video = VideoSelection.newLiveInstance(liveUrl, coreItems.get(0).getTitle(), false, null, false, null);
                                video.setItem(coreItems.get(0));
                                video.setAutoPlay(true);

                                EventBus.getDefault().post(video);
                            }
                        }
                    }

                    @Override public void onError(Throwable e) {
                    }

                    @Override public void onNext(List<CoreItem> videoStreamItems) {
                        coreItems.addAll(videoStreamItems);
                    }
                });

            }
        });

        // Flips isClosedCaptionOn and swaps the button drawable. The player layout is told only
        // when videoLayout is non-null, and onCreateView sets it to null.
        closedCaptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isClosedCaptionOn) {
                    isClosedCaptionOn = false;

                    if(videoLayout != null) {
                        videoLayout.enableCC(true);
                    }

                    closedCaptionButton.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_cc_inactive));
                } else {
                    isClosedCaptionOn = true;
                    if(videoLayout != null) {
                        videoLayout.enableCC(false);
                    }
                    closedCaptionButton.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_cc_active));
                }

            }
        });

        // Pauses or resumes through the shared manager and shows the icon for the next action:
        // play while paused, pause while playing.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    videoManager.pause();
                    playButton.setBackground(getActivity().getResources().getDrawable(R.drawable.play_icon));
                } else {
                    videoManager.resume();
                    playButton.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_pause));
                }
            }
        });

        Button doneButton = view.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFullScreenVideo();
            }
        });
        // INVISIBLE keeps the done button's layout space, so the toolbar arrangement does not
        // shift.
        if(hideClose) {
            doneButton.setVisibility(View.INVISIBLE);
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        // The latest progress is cached on each change and applied only on release, read as a
        // percentage of duration. Progress 25 with duration 200 seeks to 50. Progress 100 seeks to
        // duration minus 1, just short of the end.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                progress = progressValue;

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                double pro = (double) progress;
                double percentage = pro / 100;
                double seekprogress = videoManager.getDuration() * percentage;
                if(progress == 100){
                    seekprogress = videoManager.getDuration() - 1;
                }
                videoManager.seek( (float) seekprogress);
            }
        });

        // Same percentage mapping as the portrait bar but with no end clamp, so progress 100 seeks
        // to the full duration.
        landscapeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progress;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

                progress = progressValue;

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                double pro = (double) progress;
                double percentage = pro / 100;
                double seekprogress = videoManager.getDuration() * percentage;

                videoManager.seek( (float) seekprogress);
            }
        });


        // Playback starts at creation only if the fragment is already visible; otherwise
        // setMenuVisibility starts it later.
        if(getUserVisibleHint()){
            playArcVideo();
        }

        // A full wake lock keeps the screen on during playback. Because it is not reference
        // counted, the repeated acquire calls in onResume are undone by a single release.
        final PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                "video: wakelock");
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire();

        // mute button flip
        Resources resources = view.getContext().getResources();

        muteButton = view.findViewById(R.id.btn_mute);

        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoManager.setHasUserInteractedWithMute(true);
                videoManager.toggleMutePlayer();
            }
        });


        // The initial icon mirrors the manager's mute state; MuteChangeEvent keeps it in sync
        // afterwards.
        toggleMute(resources, videoManager.isMuted());
        return view;
    }

    /**
     * Changes only the icon; the player's mute state is toggled elsewhere through the manager.
     */
    private void toggleMute(Resources resources, boolean muted) {

        if (muted) {
            muteButton.setImageDrawable(resources.getDrawable(R.drawable.ic_mute_btn));
        } else {
            muteButton.setImageDrawable(resources.getDrawable(R.drawable.ic_unmute_btn));
        }

    }


    /**
     * SDK_READY returns at once. On VIDEO_LOAD_FAILURE, the first three failures each retry 6
     * seconds later on a background thread, and the fourth shows a dialog with errorCode, which
     * defaults to 0; later failures are silent. Every path returns false.
     */
    public boolean onDataEvent(final VideoManagerInterface.DataEvent dataEvent, String dataType, final Bundle data) {
        if (dataEvent == VideoManagerInterface.DataEvent.SDK_READY) {
            return false;
        } else if (dataEvent == VideoManagerInterface.DataEvent.VIDEO_LOAD_FAILURE) {

            final int errorCode = data.getInt("errorCode", 0);
                if (failureCount < 3) {
                    // Retry the video after a short delay.
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {

                            // Sleeping on a worker thread keeps the UI responsive during the retry
                            // delay.
                            SystemClock.sleep(6000);

                            Looper.prepare();

                            // The activity is checked after the delay because the fragment may
                            // have detached meanwhile; a detached fragment skips the retry.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        playArcVideo();
                                    }
                                });
                            }

                        }

                    });
                    thread.start();
                    failureCount++;
                } else if (failureCount == 3) {

                    // This thread only posts the dialog to the UI thread, with no delay.
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Utils.showBasicAlertDialog((HomeActivity) getActivity(), "Error", "uh oh, something went wrong. Error code =" + errorCode);
                                    }
                                });
                            }

                        }

                    });
                    thread.start();

                    failureCount++;
                }

        }

        return false;
    }

    /**
     * The handler may run on the posting thread, so view changes are posted to the UI thread.
     * adUrl is what the touch listener reads to decide between opening the ad and toggling
     * playback.
     */
    @Subscribe
    public void onEvent(final DisplayLearnMoreEvent event) {

        if(learnMore != null && getActivity() != null){

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if(event.isDisplayLearnMore()){
                        learnMore.setVisibility(View.VISIBLE);
                        adUrl = event.getAdUrl();
                    } else {
                        learnMore.setVisibility(View.GONE);
                        adUrl = "";
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEvent(MuteChangeEvent event) {
        // Updates only the icon, using the view inflated in onCreateView.
        toggleMute(view.getContext().getResources(), event.isMuted);
    }


    @Subscribe
    public void onEvent(UnregisterVideoEvent event) {

        // Events flagged as coming from the super fragment are ignored. Any other event stops
        // delivery until onResume registers again.
        if (event != null && event.isFromSuperFragment()) {
            return;
        } else {
            EventBus.getDefault().unregister(this);
        }
    }


    @Subscribe
    public void onEvent(CloseFullScreenVideoEvent event) {
        closeFullScreenVideo();
    }

    /**
     * Pauses playback and the wake lock, then asks the video list to remove its video. The lookup
     * unwraps a CarouselHoldingFragment to its current page before checking for a
     * VideoListFragment.
     */
    @Subscribe
    public void onEvent(LiveVideoLaunchEvent event) {
        bRemoved = true;
        executePause();
        Fragment taggedFragment = getActivity().getFragmentManager().findFragmentByTag("VideoFragment");
        if (taggedFragment instanceof CarouselHoldingFragment) {
            taggedFragment = ((CarouselHoldingFragment) taggedFragment).getCurrentFragment();
        }
        if (taggedFragment instanceof VideoListFragment) {
            ((VideoListFragment) taggedFragment).removeVideo();
        }
    }

    /**
     * Starts a 3-second timer off the main thread and delivers completion on it, which calls
     * onFadeSuccess. showControls stores the returned subscription.
     */
    public Subscription fadeControls() {
        fadeCountdownActive = true;
        Observable.just(0);
        return Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onFadeNext,
                        this::onFadeFailure,
                        this::onFadeSuccess);
    }

    /**
     * Toolbar changes are skipped while an ad plays. Calls made while a timer is pending do not
     * extend it, so controls fade 3 seconds after the first call.
     */
    public void showControls()
    {
        if(!videoManager.isAdPlaying()) {
            videoTools.setVisibility(View.VISIBLE);

            if (!fadeCountdownActive) {
                fadeSubscription = fadeControls();
            }
        }
    }

    private void onFadeFailure(Throwable throwable)
    {
    }

    @SuppressWarnings("UnusedParameters")
    private void onFadeNext(Long aLong)
    {
    }

    /**
     * Hides the toolbar and clears the flag only while the stored subscription is still
     * subscribed; otherwise the flag stays set until onResume clears it.
     */
    private void onFadeSuccess()
    {
        if (fadeSubscription != null && !fadeSubscription.isUnsubscribed())
        {
            videoTools.setVisibility(View.INVISIBLE);
            fadeCountdownActive = false;
        }
    }

    /**
     * Passes the value straight to seek, with no percentage conversion unlike the seek bars.
     */
    public void setProgress(int progress) {
        videoManager.seek(progress);

    }

    public void resume()
    {
        videoManager.resume();
    }

    /**
     * Muting applies only to autoplay inside a video list.
     */
    private boolean shouldMute()
    {
        return isVideoList && videoManager.isAutoPlayAnalytics();
    }

    /**
     * Resets the video, clears the HomeActivity selection, and re-enables the drawer unless
     * auto-advancing, then requests portrait. For a live or auto-advancing video in landscape,
     * auto-advance reopens the fullscreen list, while live restores the action bar and navigates
     * home; other cases press back. Resume and shut-carousel events are posted at the end in every
     * case.
     */
    private void closeFullScreenVideo() {

        closeVideo();
        ((HomeActivity) getActivity()).setWasVideoSelected(false);
        if(!shouldAutoAdvance) {
            ((HomeActivity) getActivity()).mDrawerToggle.setDrawerIndicatorEnabled(true);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (videoManager.isLiveVideo() || shouldAutoAdvance) {
            // The orientation is read right after the portrait request, so routing depends on the
            // orientation reported at that moment.
            if (Utils.isLandscape(getActivity())) {
                if(shouldAutoAdvance) {
                    EventBus.getDefault().post(new ShowFullScreenVideoListEvent());
                } else {
                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).showActionBar(true);
                    }

                    EventBus.getDefault().post(new OrientationChangeBack());
                    EventBus.getDefault().post(new NavigateToHomeEvent());
                }
            } else {
                getActivity().onBackPressed();
            }

        } else {
            getActivity().onBackPressed();
        }

        EventBus.getDefault().post(new VideoResumeEvent());
        EventBus.getDefault().post(new ShutCarouselEvent());

    }


    /**
     * Landscape swaps in the wide seek bar and top close button, and hides the end-slate close
     * unless playback is within the final second. Portrait hides the landscape-only controls. Each
     * branch posts its orientation event for other screens.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            EventBus.getDefault().post(new OrientationChange());
            landscapeSeekbar.setVisibility(View.VISIBLE);
            seekbar.setVisibility(View.GONE);
            closeButtonTop.setVisibility(View.VISIBLE);
            if (videoManager.getSeekTime() < (videoManager.getDuration() - 1)) {
                endslateCloseButton.setVisibility(View.INVISIBLE);
            }
        } else {
            endslateCloseButton.setVisibility(View.GONE);
            landscapeSeekbar.setVisibility(View.GONE);
            seekbar.setVisibility(View.VISIBLE);
            closeButtonTop.setVisibility(View.GONE);
            EventBus.getDefault().post(new OrientationChangeBack());

        }
    }

    /**
     * Starts playback when the fragment becomes visible after its view exists and no playback has
     * started since the last executePause, which prevents a restart on every visibility change.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible && view != null && !videoPlayerCalled) {
            playArcVideo();
        }
    }

    /**
     * Hides the client-ad player and starts the main video. For live video, any completion event
     * triggers this, whatever url it carries.
     */
    @Subscribe
    public void onEvent(AdsCompletedEvent adsCompletedEvent) {
        // Only react when the completed ad matches this video's url, or for live video
        if ((adsCompletedEvent != null && adsCompletedEvent.getVideoUrl() != null
                && adsCompletedEvent.getVideoUrl().equals(storyURL)) || videoManager.isLiveVideo()) {
            mVideoPlayerWithAdPlayback.setVisibility(View.GONE);
            mVideoPlayerWithAdPlayback.findViewById(R.id.videoPlayer).setVisibility(View.GONE);
            playArcVideo();
            isPlayingClientAd = false;
        }
    }

    /**
     * Shows the end slate with the title, substituting an empty string for null, hides the top
     * close so only the slate's controls remain, and marks the fragment as not playing.
     */
    @Subscribe
    public void onEvent(ShowVideoEndSlateEvent event) {

        if (endSlate != null) {
            endSlate.setVisibility(View.VISIBLE);

            if (tvVideoTitle != null) {
                if (title == null) {
                    title = "";
                }
                tvVideoTitle.setText(title);
            }
            closeButtonTop.setVisibility(View.GONE);
            setPlaying(false);

        }
    }

    /**
     * Live video plays storyURL; otherwise the token is used. A null or empty link does nothing
     * and leaves videoPlayerCalled unchanged. Links starting with "http" play by URL; anything
     * else is treated as an id, with separate live and on-demand calls. Only the on-demand call
     * receives autoAdvanced.
     */
    private void playArcVideo() {
        String videoLink =  isLiveVideo ? storyURL : brighcoveTokenKey;

        // Re-sent before each play so a value given through setAutoAdvanced after onCreateView
        // reaches the manager.
        VideoManager.getInstance(getActivity()).setIsAutoAdvanced(autoAdvanced);

        if(videoLink != null && !videoLink.isEmpty()) {
            videoPlayerCalled = true;

            // The preroll tag is built for each playback from the chosen link and the live flag.
            String adTag = AdsManager.getVideoPreRollAdTag(getActivity(), videoLink, isLiveVideo);


            VideoManager.getInstance(getActivity()).setLiveVideo(isLiveVideo);
            if (videoLink.startsWith("http")) {
                VideoManager.getInstance(getActivity()).playVideoByURL(getActivity(), videoLink, arcVideoFrame, adTag, isAutoPlayed);
            } else {
                if(isLiveVideo) {
                    VideoManager.getInstance(getActivity()).playLiveVideoByUUID(getActivity(), arcVideoFrame, videoLink, adTag, isAutoPlayed);
                } else {
                    VideoManager.getInstance(getActivity()).playVideoByUUID(getActivity(), arcVideoFrame, videoLink, adTag, isAutoPlayed, autoAdvanced);
                }
            }
        }
    }


    /**
     * Newspaper-app mode stays locked to portrait; otherwise the orientation is released so the
     * device decides.
     */
    public void allowRotation() {
        if (getActivity() != null) {
            if (Utils.isNewspaperApp(getActivity().getApplicationContext())) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    public void hideShareButton() {
        showShareButton = false;
    }

    /**
     * Forwards the value to the manager's setIsAutoAdvanced, the same setter playArcVideo later
     * calls with autoAdvanced, so the last call before playback decides the manager's value.
     */
    public void setShouldAutoAdvance(boolean shouldAutoAdvance) {
        this.shouldAutoAdvance = shouldAutoAdvance;
        if (videoManager != null) {
            videoManager.setIsAutoAdvanced(shouldAutoAdvance);
        }
    }

    public void setIsVideoList(boolean isVideoList) {
        this.isVideoList = isVideoList;
    }

    /**
     * Ignored while videoManager is null, that is, before onCreateView or setAutoPlayAnalytics has
     * obtained it.
     */
    public void setAutoPlayPosition(int position) {

        if (videoManager != null) {
            videoManager.setAutoPlayPosition(position);
        }

    }

    /**
     * Obtains the manager early so setAutoPlayPosition works before the view exists. A later
     * onCreate overwrites isAutoPlayed from the autoplay argument.
     */
    public void setAutoPlayAnalytics(Context context, boolean b) {
        this.isAutoPlayed = b;
        videoManager = VideoManager.getInstance(context);

    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, final Configuration newConfig) {

        // Picture-in-picture is stopped only when a stop was requested through isPIPStopRequest.
        if (isPIPStopRequest) {
            VideoManager.getInstance(getActivity()).arcMediaPlayer.stopPip();
        }
    }


    public void setAutoAdvanced(boolean autoAdvanced) {
        this.autoAdvanced = autoAdvanced;
    }

    /**
     * Clearing videoPlayerCalled first lets the next visibility change start playback again. Any
     * step that throws, such as one whose field is still null before onCreateView, skips the steps
     * after it and is only logged.
     */
    private void executePause() {

        try {

            videoPlayerCalled = false;

            videoManager.pause();
            if (mVideoPlayerController != null) {
                mVideoPlayerController.pause();
            }
            wakeLock.release();


        } catch(Exception e) {
            Log.i("PAUSE", "PAUSE EXCEPTION");
        }
    }

    /**
     * Playback is not paused here; that is handled by visibility, detach and VideoPauseEvent.
     * Event delivery and volume tracking stop until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        if (mAudioVolumeObserver != null) {
            mAudioVolumeObserver.unregister();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser && videoPlayerCalled) {
           executePause();
        }
    }

    /**
     * Volume changes are tracked on the music stream. Registration is guarded because registering
     * an already registered subscriber with EventBus throws. When playback was started or an ad is
     * playing, rotation is released in portrait, both players resume, and the wake lock is taken
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAudioVolumeObserver == null && getActivity() != null) {
            mAudioVolumeObserver = new AudioVolumeObserver(getActivity());
        }
        if (mAudioVolumeObserver != null) {
            mAudioVolumeObserver.register(AudioManager.STREAM_MUSIC);
        }
        if(isPlayingClientAd && mVideoPlayerController != null){
            mVideoPlayerController.resume();
        }


        fadeCountdownActive = false;

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (videoPlayerCalled || videoManager.isAdPlaying()) {

            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                allowRotation();
            }
            videoManager.resume();
            System.out.println("app resumed.");

            if (mVideoPlayerController != null) {
                mVideoPlayerController.resume();
            }
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    public void resumeVideo() {
        if (videoManager != null){
            videoManager.resume();
        }
    }

    @Override
    public void onDetach() {
        // Inside a video list the shared player is left as it is; standalone, a playing video is
        // paused before detaching.
        if (videoManager != null && isPlaying() && !isVideoList) {
            videoManager.pause();
        }
        super.onDetach();
    }

    /**
     * Unregisters first so no event reaches a destroyed fragment. Portrait is forced unless
     * auto-advancing, and a standalone playing video is paused. Other screens are told the video
     * is gone, the ad controller is destroyed and nulled so later null checks skip it, and the
     * wake lock is released only if held.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (!shouldAutoAdvance) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }



        if(videoManager != null && isPlaying() && !isVideoList) {
            videoManager.pause();
        }

        EventBus.getDefault().post(new LiveVideoDestroyedEvent());

        if (mVideoPlayerController != null) {
            mVideoPlayerController.destroy();
            mVideoPlayerController = null;
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

    }

    /**
     * Registers so the matching AdsCompletedEvent can arrive, shows the ad player, and requests
     * ads at offset 0.0, which selects the preroll. The ad tag is built with an empty link and the
     * live flag off.
     */
    private void playClientAd() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isPlayingClientAd = true;
        mVideoPlayerWithAdPlayback.setVisibility(View.VISIBLE);
        mVideoPlayerWithAdPlayback.findViewById(R.id.videoPlayer).setVisibility(View.VISIBLE);
        mVideoPlayerController.setContentVideo(storyURL);
        String adTagUrl =  AdsManager.getVideoPreRollAdTag(mVideoPlayerWithAdPlayback.getContext(), "", false);
        mVideoPlayerController.setAdTagUrl(adTagUrl);
        //Requesting ads with timeOffset = 0. This will trigger preroll ad.
        mVideoPlayerController.requestAndPlayAds(0.0);
        setPlaying(true);
    }


    @Subscribe
    public void onEvent(VideoPauseEvent event) {
        executePause();
    }


    /**
     * Both indicator handlers change visibility directly, on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(ShowAdsLoadingIndicatorEvent event) {
        adsRequestLoadingIndicator.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(HideAdsLoadingIndicatorEvent event) {
        adsRequestLoadingIndicator.setVisibility(View.GONE);
    }

    /**
     * Reacts only to volume increases, and only when the manager says muting applies to the
     * current autoplay state. It flips the icon to the opposite of the current mute state without
     * changing the player.
     */
    @Subscribe
    public void onEvent(VolumeControlsChangeEvent event) {
        if (event.increase) {
            if(videoManager.shouldMute(videoManager.isAutoPlayAnalytics())) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> toggleMute(view.getContext().getResources(), !videoManager.isMuted()));

                }
            }
        }
    }

    /**
     * Prefers url and falls back to the token, resetting the player first so the previous video's
     * state does not carry over. Nothing happens while detached.
     */
    private void loadVideo() {

        if (getActivity() != null) {
            videoLoadedCalled = true;

            videoManager.resetPlayer();
            String src = (url != null && !url.isEmpty()) ? url : brighcoveTokenKey;
            videoManager.setVideoId(src);
        }
    }

    public void pauseVideo() {

        if (videoManager != null) {
            videoManager.pause();
        }
    }

    /**
     * With a callback set, the top close button removes the fragment through it and kills the
     * player instead of pressing back.
     */
    public void setRemoveCallback(RemoveVideoFragment removeVideoFragmentCallback) {
        this.removeVideoFragmentCallback = removeVideoFragmentCallback;
    }
}
