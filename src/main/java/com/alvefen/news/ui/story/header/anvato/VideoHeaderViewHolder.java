/*
 * Drives the video header row of a story list by binding its player, mute, replay, share and
 * watch-live controls and handing playback work to the shared VideoManager for the item view's
 * context. Both constructors end in anvatoHeaderInit, which registers the holder on the default
 * EventBus, wires the click and touch listeners and sets the first mute icon. From then on the
 * holder reacts to posted events such as stop, collapse, expand, progress, mute and closed-caption
 * changes. Toolbar hiding runs on an RxJava three-second fade timer, and a collapse or expand
 * start cancels that timer. The watch-live path fetches live stream items off the main thread,
 * posts a live VideoSelection and sends a screen-view analytics record built from the first item.
 */
package com.alvefen.news.ui.story.header.anvato;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.mivavik.arcvideo.views.ArcVideoFrame;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.application.CMGApplication;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.CollapseCompletedEvent;
import com.alvefen.news.events.CollapseVideoEvent;
import com.alvefen.news.events.DisableCCEvent;
import com.alvefen.news.events.EnableCCEvent;
import com.alvefen.news.events.ExpandCompletedEvent;
import com.alvefen.news.events.ExpandVideoEvent;
import com.alvefen.news.events.HideVideoToolBar;
import com.alvefen.news.events.LiveVideoDestroyedEvent;
import com.alvefen.news.events.LiveVideoLaunchEvent;
import com.alvefen.news.events.MuteChangeEvent;
import com.alvefen.news.events.PlayIconEvent;
import com.alvefen.news.events.ReplayVideoEvent;
import com.alvefen.news.events.ResetVideo;
import com.alvefen.news.events.ResizeVideoEvent;
import com.alvefen.news.events.RetryVideoEvent;
import com.alvefen.news.events.StopVideoEvent;
import com.alvefen.news.events.UnregisterStoryItems;
import com.alvefen.news.events.UnregisterVideoEvent;
import com.alvefen.news.events.UpdateVideoProgressEvent;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.manager.video.VideoManagerInterface;
import com.alvefen.news.services.AudioVolumeObserver;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.events.ShareEvent;
import com.alvefen.news.ui.video.VideoPlayerUI;
import com.alvefen.news.ui.video.VideoUtil;
import com.alvefen.news.utils.Utils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Defines a {@code ViewHolder}-class for the video header item.
 * <p>
 * See {@link #VideoHeaderViewHolder(View, FlexibleAdapter)} for other implementations.
 */
public class VideoHeaderViewHolder extends FlexibleViewHolder {

    private static boolean hasPaused;
    public static boolean actualContentStartmark = false;
    /**
     * Static, so every header holder shares it; each UpdateVideoProgressEvent overwrites it with
     * the latest total length, and the progress ratio divides by it.
     */
    protected static long duration = 0;
    protected static final String TAG = VideoHeaderViewHolder.class.getSimpleName();
    private static final int PLAYBACK_ERROR = 321;
    VideoPlayerUI playerUI;
    protected boolean controlsShowing;
    protected boolean playing = false;
    protected SeekBar seekbar;
    public PercentRelativeLayout endslateLayout;
    private ArcVideoFrame arcVideoFrame;
    private ImageButton muteButton;
    private String videoUrl;
    private LinearLayout replayButtonLayout;
    private RelativeLayout watchLiveButtonLayout;
    private LinearLayout shareButtonLayout;
    private View playButton;
    private TextView durationText;
    private TextView progressTimeText;
    private TextView videoTitle;
    private AudioVolumeObserver mAudioVolumeObserver;
    private boolean videoLoaded = false;
    private boolean videoStartMark = false;
    private boolean videoAdStartMark = false;
    private boolean videoContentStartMark = false;
    private TextView learnMore;
    private Context mContext;
    private boolean isClosedCaptionOn;
    private View closedCaption;
    private String siteDomain = "";
    private boolean videoBool;
    /**
     * Counts load failures seen by onDataEvent: values 0 to 2 schedule a delayed retry, 3 shows
     * the error dialog, and the count keeps rising past that so later failures reach neither
     * branch.
     */
    private int failureCount = 0;
    private Animation hyperspaceJumpAnimationIn;
    private Subscription collapseVideoSubscription;
    private PercentRelativeLayout videoToolbar;
    /**
     * Set true by CollapseCompletedEvent and false by ExpandCompletedEvent, so it reflects the
     * last finished resize, not one still in progress.
     */
    private boolean isCollapsed;
    private boolean collapseCanceled;
    private int timer = 0;
    /**
     * Holds the running three-second fade timer from fadeToolbar; collapse and expand starts
     * unsubscribe it so the toolbar is not hidden partway through the transition.
     */
    private Subscription fadeSubscription;
    private FrameLayout touchView;
    private List<String> videoData;
    /**
     * Set through setVideoUrl's sibling setVideoId and placed in the failure parameters gathered
     * on the fourth load failure.
     */
    private String trackedVideoId;
    /**
     * Filled only by the four-argument constructor; with the two-argument one these stay null and
     * false, and those are the values setupAnalytics and shouldMute receive.
     */
    private CoreItem mItem;
    private boolean isAutoPlayAnalytics;
    /**
     * True between a LiveVideoLaunchEvent and a LiveVideoDestroyedEvent reaching this holder.
     */
    private boolean isLiveVideoForeground = false;
    /**
     * Every playback call in this holder goes through this manager, obtained with
     * VideoManager.getInstance for the item view's context.
     */
    private VideoManager videoManager;
    private boolean controlsTimerIsAlive;
    /**
     * Set when fadeToolbar starts a countdown and cleared when the timer or a HideVideoToolBar
     * event hides the toolbar.
     */
    private boolean fadeCountdownActive;
    private boolean hasVideoEnded;
    private boolean isPauseFooterVisible = false;

    /**
     * Default constructor.
     *
     * @param view    The {@code View} for this {@code ViewHolder}.
     * @param adapter The {@code Adapter} of this {@code ViewHolder}.
     */
    public VideoHeaderViewHolder(View view, FlexibleAdapter adapter) {
        super(view, adapter);
        // This path leaves mItem null and isAutoPlayAnalytics false before init reads them.
        anvatoHeaderInit(view, adapter);
    }

    /**
     * This constructor also gives the main Item Data.
     * Mainly used for GAI reporting.
     *
     * @param view               The {@code View} for this {@code ViewHolder}.
     * @param adapter            The {@code Adapter} of this {@code ViewHolder}.
     * @param mItem              The {@code Data Item} of this {@code ViewHolder}.
     * @param isAutoPlayAnalytics The {@code Auto Play} true / false of this {@code ViewHolder}.
     */
    VideoHeaderViewHolder(View view, FlexibleAdapter adapter, CoreItem mItem, boolean isAutoPlayAnalytics) {
        super(view, adapter);
        // Both values must be stored before anvatoHeaderInit, because init passes mItem to
        // setupAnalytics and isAutoPlayAnalytics to shouldMute; assigning them afterwards would
        // set up analytics and the first mute icon with null and false.
        this.mItem = mItem;
        this.isAutoPlayAnalytics = isAutoPlayAnalytics;

        anvatoHeaderInit(view, adapter);
    }

    /**
     * Shared setup for both constructors: it configures the manager, subscribes to events,
     * registers a music-stream volume observer that onDestroy later unregisters, keeps the hosting
     * Activity's screen on, then finds views before the listeners and toggleMute use them. The
     * casts require the item view's context to be an Activity.
     */
    private void anvatoHeaderInit(View view, FlexibleAdapter adapter) {
        videoManager = VideoManager.getInstance(this.itemView.getContext());
        videoManager.setupAnalytics("",mItem);
        videoManager.setIsAutoAdvanced(false);

        // The check avoids a second register of the same subscriber, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //sticky headers
        if (adapter.getRecyclerView() != null) {
            // Sticky headers are switched on only when the adapter already has a RecyclerView
            // attached.
            adapter.setStickyHeaders(true);
        }

        if (mAudioVolumeObserver == null) {
            mAudioVolumeObserver = new AudioVolumeObserver(view.getContext());
        }
        if (mAudioVolumeObserver != null) {
            mAudioVolumeObserver.register(AudioManager.STREAM_MUSIC);
        }

        ((Activity) this.itemView.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        replayButtonLayout = this.itemView.findViewById(R.id.replay_button_layout);
        watchLiveButtonLayout = this.itemView.findViewById(R.id.watch_live_button_layout);
        // Newspaper-presentation builds hide the watch-live button; its listener is still attached
        // below, but a GONE view receives no taps.
        if (((Activity) this.itemView.getContext()).getResources().getBoolean(R.bool.newspaper_presentation)) {
            watchLiveButtonLayout.setVisibility(View.GONE);
        }
        shareButtonLayout = this.itemView.findViewById(R.id.share_button_layout);


        videoTitle = this.itemView.findViewById(R.id.video_title);
        endslateLayout = this.itemView.findViewById(R.id.endslate_layout);
        // playerUI carries the control bar and closed captions, while arcVideoFrame is only
        // exposed through getArcVideoFrame.
        this.playerUI = this.itemView.findViewById(R.id.anvato_player);
        this.arcVideoFrame = this.itemView.findViewById(R.id.arc_videoframe);

        videoToolbar = this.itemView.findViewById(R.id.video_toolbar);

        this.closedCaption = itemView.findViewById(R.id.closed_caption);
        touchView = this.itemView.findViewById(R.id.touch_view);
        mContext = this.itemView.getContext();
        // Held as final so the mute click listener below can read it.
        final Resources res = this.itemView.getContext().getResources();
        this.muteButton = view.findViewById(R.id.btn_mute);
        this.muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is computed from isMuted as read before toggleMutePlayer runs; for
                // example, while muted the unmute icon is set and then the player is toggled.
                videoManager.setHasUserInteractedWithMute(true);
                toggleMute(res, !videoManager.isMuted());
                videoManager.toggleMutePlayer();
            }
        });

        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial press acts: with controls showing, it pauses a playing video or
                // resumes a paused one and restarts the hide timer with false; moves and releases
                // do nothing here.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        if (videoManager.controlsShowing()) {
                            if (videoManager.isPlaying()) {
                                videoManager.pause();
                                videoManager.hideControlsTimer(touchView.getContext(),false);
                            } else {
                                videoManager.resume();
                                videoManager.hideControlsTimer(touchView.getContext(),false);
                            }
                        }
                    } catch (Exception e) {
                        // A failing manager call is printed and swallowed rather than thrown out
                        // of the touch handler.
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the event unconsumed, so the touched view's own touch
                // handling still runs.
                return false;
            }
        });


        // The listener shows the item view when the animation starts and sets it to GONE when it
        // ends, so playing this animation leaves the whole header hidden afterwards.
        hyperspaceJumpAnimationIn = AnimationUtils.loadAnimation(this.itemView.getContext(), R.anim.toolbar_in);
        hyperspaceJumpAnimationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                itemView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                itemView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        siteDomain = this.itemView.getContext().getResources().getString(R.string.gai_siteDomain);

        learnMore = this.itemView.findViewById(R.id.tv_learn_more);

        // Sets the starting icon from shouldMute with the autoplay flag, before any click or
        // MuteChangeEvent changes it.
        toggleMute(res, videoManager.shouldMute(isAutoPlayAnalytics));

        this.replayButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ReplayVideoEvent());
            }
        });
        watchLiveButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("anvatoHeaderViewHolder", "watch live");
                // This holder subscribes to LiveVideoLaunchEvent with the default posting mode, so
                // this post sets isLiveVideoForeground to true here before the fetch starts.
                EventBus.getDefault().post(new LiveVideoLaunchEvent());

                // Requests the live_streams feed with argument "1"; the work runs on the io
                // scheduler and results arrive on the main thread, where the subscriber can post
                // events and build analytics.
                Observable<List<CoreItem>> observable = MappingManager.getInstance()
                        .getCoreItems("live_streams", "1");

                observable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<CoreItem>>() {

                            // Collects every list emitted by onNext; all processing waits for
                            // onCompleted, after the whole stream has arrived.
                            LinkedList<CoreItem> coreItems = new LinkedList<>();

                            @Override
                            public void onCompleted() {
                                // Nothing further happens when the feed is empty, its first entry
                                // is null, or VideoUtil finds no live stream id; in those cases no
                                // selection is posted and no analytics are sent.
                                if (coreItems.size() > 0) {
                                    if (coreItems.get(0) != null) {
                                        String liveStreamId = VideoUtil.getFirstVideoLiveStream(coreItems);
                                        if (liveStreamId == null) {
                                            return;
                                        }
                                        EventBus.getDefault().unregister(this);
                                        // Posting is synchronous, so this holder's
                                        // UnregisterVideoEvent handler takes it off the bus before
                                        // the live selection goes out, and it does not receive the
                                        // events that follow.
                                        EventBus.getDefault().post(new UnregisterVideoEvent());
                                        // Builds a live selection for the found stream id, titled
                                        // with the first item's title, with that item attached and
                                        // autoplay on; posting it hands the stream to the
                                        // selection's subscribers.
                                        VideoSelection videoSelection = VideoSelection.newLiveInstance(liveStreamId, coreItems.get(0).getTitle(),
                                                false, null, false, null);
                                        videoSelection.setItem(coreItems.get(0));
                                        videoSelection.setAutoPlay(true);

                                        EventBus.getDefault().post(videoSelection);
                                        // The record reads coreItems lazily, so its values come
                                        // from the first fetched item whenever the analytics
                                        // manager calls these methods.
                                        ScreenViewAnalytics screenViewAnalytics = new ScreenViewAnalytics() {
                                            @Override
                                            public String pageName() {
                                                return coreItems.get(0).getTitle();
                                            }

                                            @Override
                                            public String getPrimaryCategory() {
                                                return coreItems.get(0) != null
                                                        ? coreItems.get(0).getCategoriesString() : "news/video/video";
                                            }

                                            @Override
                                            public HashMap<String, String> getCdValues() {
                                                // Relies on onCompleted's earlier check that the
                                                // first item is not null, since screenName is read
                                                // outside the null check below.
                                                String screenName = coreItems.get(0).getTitle();
                                                HashMap<String, String> cdValues = new HashMap<>();

                                                cdValues.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(),
                                                        "video");

                                                if (coreItems.get(0) != null) {
                                                    cdValues.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(),
                                                            AnalyticsHelper.formatAnalyticsTitle(coreItems.get(0).getContentId()));
                                                    cdValues.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(),
                                                            AnalyticsHelper.formatDataAnalytics(coreItems.get(0).getPub_date()));
                                                    cdValues.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(),
                                                            AnalyticsHelper.formatDataAnalytics(coreItems.get(0).getUpdateDate()));
                                                    cdValues.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(),
                                                            AnalyticsHelper.formatAnalyticsTitle(coreItems.get(0).getPageAuthor()));
                                                    cdValues.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), coreItems.get(0).getContentVendor().toLowerCase());
                                                    cdValues.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(),
                                                            coreItems.get(0).getDatasourceIdentifier());

                                                    // An empty string takes the same default as null
                                                    // here.
                                                    if (coreItems.get(0).getDatasource_source() == null
                                                            || coreItems.get(0).getDatasource_source().isEmpty()) {
                                                        //if null, add arc (default)
                                                        cdValues.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(),
                                                                 "arc");
                                                    } else {
                                                        cdValues.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(),
                                                                coreItems.get(0).getDatasource_source());
                                                    }

                                                    // Keywords and video topics are both filled from the
                                                    // same getVideoKeywords value.
                                                    cdValues.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(),
                                                            AnalyticsHelper.getKeywords(coreItems.get(0).getVideoKeywords()));

                                                    cdValues.put(GaiDimensionKey.CD40_VIDEO_TOPICS.getMapKey(),
                                                            AnalyticsHelper.getKeywords(coreItems.get(0).getVideoKeywords()));
                                                }

                                                // The page title dimension is the lower-cased item
                                                // title passed through Utils.formatLiveVideo.
                                                cdValues.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(),
                                                        Utils.formatLiveVideo(screenName.toLowerCase()));
                                                cdValues.put(GaiDimensionKey.CD41_VIDEO_SITE_ACCOUNT_ID.getMapKey(),
                                                        CMGApplication.context.getResources().getString(R.string.gai_videoSiteAccountId));

                                                return cdValues;
                                            }
                                        };

                                        AnalyticsManager.getInstance(mContext).sendScreenViewAnalytics(screenViewAnalytics, true);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed fetch only logs; no selection is posted, and the
                                // LiveVideoLaunchEvent already sent is not reversed.
                                Log.d("Main", "on error");
                            }

                            @Override
                            public void onNext(List<CoreItem> coreItemseses) {
                                coreItems.addAll(coreItemseses);
                            }
                        });
            }
        });

        this.shareButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ShareEvent());
            }
        });

    }

    public ArcVideoFrame getArcVideoFrame() {
        return this.arcVideoFrame;
    }

    /**
     * Only updates the button image from the given state, ic_mute_btn when muted and ic_unmute_btn
     * otherwise; the player itself is not touched.
     */
    private void toggleMute(Resources res, boolean isMuted) {
        if (isMuted) {
            this.muteButton.setImageDrawable(res.getDrawable(R.drawable.ic_mute_btn));
        } else {
            this.muteButton.setImageDrawable(res.getDrawable(R.drawable.ic_unmute_btn));
        }
    }

    public void pause() {
        videoManager.pause();
        this.playerUI.hideControlBar(false);

    }

    public void stop() {
        videoManager.stop();
    }

    /**
     * Same end state as pause, except the control bar is hidden before the manager pauses;
     * onResume and resume likewise both just call videoManager.resume.
     */
    public void onPause() {
        this.playerUI.hideControlBar(false);
        Log.d("mmc", "anvatoview setautohide false");
        videoManager.pause();

    }

    public void onResume() {
        videoManager.resume();
    }

    public void resume(){
        videoManager.resume();
    }

    /**
     * Stops playback and volume observation; EventBus unregistration happens only through the
     * unregister event handlers.
     */
    public void onDestroy() {
        videoManager.stop();
        if (mAudioVolumeObserver != null) {
            mAudioVolumeObserver.unregister();
        }
    }

    /**
     * Keeps the icon in step with mute changes made elsewhere; skipped when no context was
     * captured.
     */
    @Subscribe
    public void onEvent(MuteChangeEvent muteChangeEvent) {
        if (this.mContext != null) {
            toggleMute(this.mContext.getResources(), muteChangeEvent.isMuted);
        }
    }

    /**
     * Shows the end slate over the stopped video, titled with the first video of mItem when the
     * item and its video list exist; with the two-argument constructor mItem is null and the title
     * is left as it was.
     */
    @Subscribe
    public void onEvent(StopVideoEvent stopVideoEvent) {
        if (videoTitle != null) {
            if (mItem != null) {
                if (mItem.getVideos() != null) {
                    if (mItem.getVideos().get(0) != null) {
                        videoTitle.setText(((CoreVideo) mItem.getVideos().get(0)).getTitle());
                    }
                }
            }
        }
        this.endslateLayout.setVisibility(View.VISIBLE);
        if (videoManager != null) {
            videoManager.stop();
        }
    }

    /**
     * Both unregister handlers take the holder off the bus; this one checks registration first.
     */
    @Subscribe
    public void onEvent(UnregisterStoryItems unregisterStoryItemsEvent) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(UnregisterVideoEvent unregisterVideoEvent) {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EnableCCEvent enableCCEvent) {
        if (this.playerUI != null) {
            this.playerUI.enableCC(true);
        }
    }

    @Subscribe
    public void onEvent(DisableCCEvent disableCCEvent) {
        if (this.playerUI != null) {
            this.playerUI.enableCC(false);
        }
    }

    /**
     * Delivered on the main thread because it swaps the play button's background: playing gives an
     * activated button with the pause drawable, otherwise the play icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayIconEvent playIconEvent) {
        if (playIconEvent.isPlaying()) {
            this.playButton.setActivated(true);
            this.playButton.setBackground(this.itemView.getContext().getResources().getDrawable(R.drawable.ic_pause));
        } else {
            this.playButton.setActivated(false);
            this.playButton.setBackground(this.itemView.getContext().getResources().getDrawable(R.drawable.play_icon));
        }
    }

    /**
     * Sticky, so a ResizeVideoEvent posted before this holder registered is still delivered at
     * registration; the body does nothing with it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ResizeVideoEvent resizeVideoEvent) {

    }

    /**
     * Routes player data events: SDK_READY returns at once, other non-failure events are logged,
     * and VIDEO_LOAD_FAILURE drives the retry counter. Every path returns false.
     */
    private boolean onDataEvent(VideoManagerInterface.DataEvent event, String id, Bundle data) {
        if (event == VideoManagerInterface.DataEvent.SDK_READY) {
            return false;
        } else if (event == VideoManagerInterface.DataEvent.VIDEO_LOAD_FAILURE) {
            // Absent keys fall back to 0 and an empty message, and those values then appear in the
            // dialog text.
            final int tkxErrorCode = data.getInt("errorCode", 0);
            final String anvatoErrorMessage = data.getString("message", "");
            // Failures with failureCount 0, 1 and 2 each schedule a retry, three in all; the
            // fourth failure, at 3, shows the alert, and any failure after that finds the count
            // above 3 and matches neither branch.
            if (failureCount < 3) {
                // retry after a short delay
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The four-second wait runs on a new thread so the UI thread is not
                        // blocked; the retry event is then posted from the UI thread through the
                        // hosting HomeActivity, which the cast requires the context to be.
                        SystemClock.sleep(4000);
                        Looper.prepare();
                        ((HomeActivity) itemView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RetryVideoEvent retryVideoEvent = new RetryVideoEvent();
                                retryVideoEvent.setHolder(VideoHeaderViewHolder.this);
                                EventBus.getDefault().post(retryVideoEvent);
                            }
                        });
                    }
                }).start();
                // Incremented at once, before the delayed retry fires, so a failure reported in
                // the meantime already counts toward the limit.
                failureCount++;
            } else if (failureCount == 3) {
                // Dialogs have to be shown on the UI thread, so this thread only hands the work to
                // runOnUiThread; the message includes the player's text and error code.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ((HomeActivity) itemView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                VideoHeaderViewHolder.showBasicAlertDialog((HomeActivity) itemView.getContext(), "Error", "uh oh, something went wrong. " + anvatoErrorMessage + " Error code =" + tkxErrorCode);
                            }
                        });
                    }
                }).start();

                Map<String, Object> params = new HashMap<>();
                params.put("errorType", tkxErrorCode);
                params.put("duration", videoManager.getSeekTime());
                params.put("retry", failureCount);
                params.put("videoId", trackedVideoId);

                failureCount++;
            }
        } else {
            Log.d(TAG, "anvato error: " + event.toString());
        }

        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateVideoProgressEvent updateVideoProgressEvent) {
        // Stores the total length in the shared static duration, then sets the seekbar to the
        // percentage played: time 30 of duration 120 gives 0.25, shown as 25.
        duration = updateVideoProgressEvent.getDuration();
        double progress = (double)(updateVideoProgressEvent.getTime()) / (double) duration;
        this.seekbar.setProgress((int) (progress*100));
        // Elapsed time and total length are both formatted by Utils.convertSeconds.
        String currentTime = Utils.convertSeconds(updateVideoProgressEvent.getTime());
        this.progressTimeText.setText(currentTime);
        String videoLength = Utils.convertSeconds((int) updateVideoProgressEvent.getDuration());
        this.durationText.setText(videoLength);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollapseVideoEvent collapseVideoEvent) {
        // Collapse and expand starts both lock the header and seekbar and cancel a pending fade;
        // the matching Completed events unlock the header again.
        this.itemView.setClickable(false);
        this.itemView.setEnabled(false);
        this.seekbar.setEnabled(false);
        if(this.fadeSubscription != null) {
            if(!this.fadeSubscription.isUnsubscribed()) {
                this.fadeSubscription.unsubscribe();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExpandVideoEvent expandVideoEvent) {
        this.itemView.setClickable(false);
        this.itemView.setEnabled(false);
        this.seekbar.setEnabled(false);
        if(this.fadeSubscription != null) {
            if(!this.fadeSubscription.isUnsubscribed()) {
                this.fadeSubscription.unsubscribe();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollapseCompletedEvent collapseCompletedEvent) {
        // After a collapse the item is re-enabled and the toolbar shown, but the seekbar stays
        // disabled; only ExpandCompletedEvent re-enables it.
        this.isCollapsed = true;
        this.itemView.setClickable(true);
        this.itemView.setEnabled(true);
        this.videoToolbar.setVisibility(View.VISIBLE);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExpandCompletedEvent expandCompletedEvent) {
        this.isCollapsed = false;
        this.itemView.setClickable(true);
        this.itemView.setEnabled(true);
        this.seekbar.setEnabled(true);
        this.collapseCanceled = true;
    }

    /**
     * The url is kept locally and also handed to the manager as its video id.
     */
    void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        this.videoManager.setVideoId(videoUrl);
    }

    @Subscribe
    public void onEvent(LiveVideoLaunchEvent liveVideoLaunchEvent) {
        this.isLiveVideoForeground = true;
    }

    @Subscribe
    public void onEvent(LiveVideoDestroyedEvent liveVideoDestroyedEvent) {
        this.isLiveVideoForeground = false;
        // This holder also receives the posted ExpandVideoEvent, which disables it and the seekbar
        // until an ExpandCompletedEvent arrives.
        EventBus.getDefault().post(new ExpandVideoEvent());
    }

    @Subscribe
    public void onEvent(HideVideoToolBar hideVideoToolBar) {
        if(videoToolbar != null) {
            videoToolbar.setVisibility(View.INVISIBLE);
        }
        this.fadeCountdownActive = false;

    }

    /**
     * The toolbar is shown only while no ad is playing; each call starts a new three-second fade
     * and stores it in fadeSubscription.
     */
    void showControls() {
        if (!videoManager.isAdPlaying()) {
            videoToolbar.setVisibility(View.VISIBLE);
            fadeSubscription = fadeToolbar();
        }
    }

    private void alwaysShowControls() {
        videoToolbar.setVisibility(View.VISIBLE);
    }

    private Subscription fadeToolbar() {
        this.fadeCountdownActive = true;
        Observable.just(0);
        // Emits once after three seconds; results are observed on the main thread because
        // completion changes view visibility. Completion does the hiding, while the next and error
        // callbacks do nothing.
        return Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VideoHeaderViewHolder.this::onFadeNext, VideoHeaderViewHolder.this::onFadeFailure, VideoHeaderViewHolder.this::onFadeSuccess);
    }

    private void onFadeNext(Long timerCount) {

    }

    /**
     * Hides the toolbar only while fadeSubscription still reports itself subscribed, then clears
     * fadeCountdownActive.
     */
    private void onFadeSuccess() {
        if(this.fadeSubscription != null) {
            if(!this.fadeSubscription.isUnsubscribed()) {
                this.videoToolbar.setVisibility(View.INVISIBLE);
                Log.d(TAG, "fade succes");
                this.fadeCountdownActive = false;
            }
        }
    }

    private void onFadeFailure(Throwable throwable) {
    }

    /**
     * Both cancel helpers unsubscribe only a subscription that exists and is still active, so
     * calling them with no timer or a finished one has no effect.
     */
    private void cancelCollapseVideoTimer() {
        if(collapseVideoSubscription != null) {
            if(!collapseVideoSubscription.isUnsubscribed()) {
                collapseVideoSubscription.unsubscribe();
            }
        }

    }

    private void cancelFadeTimer() {
        if(fadeSubscription != null) {
            if(!fadeSubscription.isUnsubscribed()) {
                fadeSubscription.unsubscribe();
            }
        }
    }

    /**
     * Builds a non-cancelable alert whose only way out is OK, which posts ResetVideo; it must run
     * on the UI thread, as onDataEvent arranges.
     */
    public static void showBasicAlertDialog(Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new ResetVideo());
                    }
                });

        alertDialog.show();
    }

    /**
     * Stores only the id used in failure reporting; unlike setVideoUrl it does not update the
     * manager.
     */
    public void setVideoId(String trackedVideoId) {
        this.trackedVideoId = trackedVideoId;
    }

    public boolean isPauseFooterVisible() {
        return this.isPauseFooterVisible;
    }
}
