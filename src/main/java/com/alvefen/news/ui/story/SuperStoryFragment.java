/*
 * Shows one news story as a fragment, with a collapsing media header list on top and a body list
 * below holding the byline, story text, related stories, an ad and a Taboola feed. newInstance
 * stores the story as JSON, onCreate parses it back, and onCreateView binds the views and calls
 * init, which builds the body items with RxJava and attaches an adapter on the main thread. When
 * the page becomes the visible one, fragmentInView rebuilds the body with the Taboola-bearing list
 * and may autoplay the header video. EventBus events from header and video views share the flags
 * isPlaying, bIsLandscape, killMe, swiped and webEvent to pin or release the header, enter or
 * leave full-screen landscape and show the follow-tag popup; the owner must call
 * registerToEventBus for these events to arrive.
 */
package com.alvefen.news.ui.story;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chartbeat.androidsdk.Tracker;
import com.alvefen.cms.analytics.CmsDataProvider;
import com.alvefen.cms.entity.core.WebSelection;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.application.CMGApplication;
import com.alvefen.news.entities.core.MMCItem;
import com.alvefen.news.entities.core.PhotoSelection;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.CollapseCompletedEvent;
import com.alvefen.news.events.CollapseVideoEvent;
import com.alvefen.news.events.ControlWebviewEvent;
import com.alvefen.news.events.ExpandVideoEvent;
import com.alvefen.news.events.HideAdEvent;
import com.alvefen.news.events.HideVideoToolBar;
import com.alvefen.news.events.LiveVideoDestroyedEvent;
import com.alvefen.news.events.LiveVideoLaunchEvent;
import com.alvefen.news.events.MMCPhotoCollapseEvent;
import com.alvefen.news.events.MMCUnstickHeaderEvent;
import com.alvefen.news.events.MMCVideoCollapseEvent;
import com.alvefen.news.events.MMCVideoPlayerClick;
import com.alvefen.news.events.NavigateToPhotoGalleryEvent;
import com.alvefen.news.events.OrientationChange;
import com.alvefen.news.events.OrientationChangeBack;
import com.alvefen.news.events.RefreshListEvent;
import com.alvefen.news.events.ReplayVideoEvent;
import com.alvefen.news.events.ResetVideo;
import com.alvefen.news.events.ResizeHeaderImageEvent;
import com.alvefen.news.events.ResizeVideoEvent;
import com.alvefen.news.events.ScrollStateChangeEvent;
import com.alvefen.news.events.ShareEvent;
import com.alvefen.news.events.ShowAdEvent;
import com.alvefen.news.events.StopVideoEvent;
import com.alvefen.news.events.StoryPageLoadedEvent;
import com.alvefen.news.events.SuperStoryPortraitEvent;
import com.alvefen.news.events.SwitchToIMAVideoEvent;
import com.alvefen.news.events.UnregisterStoryItems;
import com.alvefen.news.events.UnregisterVideoEvent;
import com.alvefen.news.events.VideoEndedEvent;
import com.alvefen.news.events.VideoPauseEvent;
import com.alvefen.news.events.WatchLiveEvent;
import com.alvefen.news.manager.AdsManager;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.story.ad.AdStoryItem;
import com.alvefen.news.ui.story.ap.ApStoryItem;
import com.alvefen.news.ui.story.by.BylineStoryItem;
import com.alvefen.news.ui.story.header.HeaderStoryItem;
import com.alvefen.news.ui.story.header.anvato.VideoHeaderViewHolder;
import com.alvefen.news.ui.story.header.anvato.VideoStoryItem;
import com.alvefen.news.ui.story.header.ima.IMAHeaderStoryItem;
import com.alvefen.news.ui.story.header.ima.IMAHeaderViewHolder;
import com.alvefen.news.ui.story.header.image.ImageHeaderStoryItem;
import com.alvefen.news.ui.story.header.image.MMCStoryItem;
import com.alvefen.news.ui.story.related_stories.RelatedStoriesItem;
import com.alvefen.news.ui.story.taboola.TaboolaStoryItem;
import com.alvefen.news.utils.StoryUtils;
import com.alvefen.news.utils.Utils;
import com.alvefen.news.views.NotScrollingToFocusChildrenLinearLayoutManager;
import com.alvefen.news.views.TaboolaScrollableView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.urbanairship.UAirship;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements ScreenViewAnalytics through pageName, getCdValues and getPrimaryCategory, and is the
 * AppBarLayout offset listener: added in onCreateView and onResume, removed in onPause, with an
 * empty onOffsetChanged.
 */
public class SuperStoryFragment extends Fragment implements ScreenViewAnalytics,
        AppBarLayout.OnOffsetChangedListener {

    private final String TAG = SuperStoryFragment.class.getSimpleName();
    /**
     * ARG_PARAM1 holds the story as a Gson JSON string and ARG_PARAM2 the isCurrentStory flag;
     * newInstance writes both and onCreate reads them back.
     */
    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";
    private RecyclerView mHeaderRecyclerView, mRecyclerView;
    private RecyclerView mTopHeaderRecyclerView;
    private LinearLayoutManager mHeaderLayoutManager;
    private CoordinatorLayout mCoordinatorLayout;
    private StoryRecyclerViewAdapter mTopHeaderRecyclerViewAdapter;
    private StoryRecyclerViewAdapter mStoryRecyclerViewAdapter, mheaderRecyclerViewAdapter;
    private CoreItem mItem;
    /**
     * Rebuilt from mItem through StoryUtils.getMMCItems each time the top header is rebuilt.
     */
    ArrayList<MMCItem> mmcItems;
    /**
     * Tags the user follows; setUpFTL replaces it with the "tags" string set from default
     * SharedPreferences, and the follow button adds ftlTag to it or removes it.
     */
    HashSet<String> set = new HashSet<String>();
    private CollapsingToolbarLayout mCollapsingHeader;
    private AppBarLayout mAppBarLayout;
    private PercentRelativeLayout mFTLTagLayout;
    private TextView mFTLTagText;
    private ImageView mFTLTagImage;
    /**
     * Whether ftlTag is in set; setUpFTL sets it when the button is built and each successful
     * click flips it, choosing follow or unfollow next time.
     */
    private boolean followed;
    private ViewPager.LayoutParams vParams;
    private ViewGroup.MarginLayoutParams marginParams;
    private boolean isCurrentStory;
    /**
     * pageVisible turns true once, in fragmentInView; after that init loads the Taboola-bearing
     * list and onSuccess puts a Nativo image header into that list. pageLoaded is set when
     * StoryPageLoadedEvent arrives.
     */
    private boolean pageLoaded = false, pageVisible = false, pageWentInvisible = false, onCreatedView = false;
    private boolean isSwipedInView = false;
    private VideoManager videoManager;
    /**
     * Set by WebSelection and cleared by a header click at position 0; while it or swiped is true,
     * the delay runnable leaves the app bar expanded.
     */
    boolean webEvent = false;
    boolean setOnce = false;
    /**
     * height and width keep the header height at the switch to landscape, with width set to half
     * of it, and returnPortrait writes them back into paramOld; mMeasuredHeight is the slide
     * distance computed in collapseVideo.
     */
    public int height, width, mMeasuredHeight;
    /**
     * While true the delay runnable returns without acting; onPause and killRunnable set it, and a
     * portrait header click clears it just before scheduling delay.
     */
    private boolean killMe = false;
    private FrameLayout pauseFooterTouch;
    private String siteDomain = "";
    /**
     * mStoryItems backs the body built before the page is visible and mStoryItemsWithTaboola the
     * one built after; mHeaderItems feeds mHeaderRecyclerView and mTopHeaderItems the top header,
     * whose index 0 several methods cast to MMCStoryItem whenever the list is not empty.
     */
    private List<Object> mStoryItems = new ArrayList<>(), mStoryItemsWithTaboola = new ArrayList<>(), mHeaderItems = new ArrayList<>(), mTopHeaderItems = new ArrayList<>();
    /**
     * Set by makeStorySticky, replayVideo, SwitchToIMAVideoEvent and resumeVideo, cleared by the
     * pause, video-ended and live-launch paths; onPause pauses videoManager and returnPortrait
     * keeps the header pinned only while it is true.
     */
    private boolean isPlaying = false;
    private boolean isOpen = true;
    private int scrollY = 0;
    /**
     * The body item from the latest load; onDestroy unregisters it through findStoryItem.
     */
    private StoryItem storyItem;
    /**
     * Starts true and is cleared on the first collapseVideo call, which selects the branch later
     * calls take.
     */
    private boolean collapseVideoEnabled = true;
    Handler handler = new Handler();
    private Toolbar mMMCToolbar;
    private NotScrollingToFocusChildrenLinearLayoutManager mLayoutManager2;
    /**
     * Last orientation acted on; onConfigurationChanged ignores a configuration with the same
     * value and updates it only while the page is visible.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * True from LiveVideoLaunchEvent until LiveVideoDestroyedEvent; it blocks makeStorySticky on
     * header clicks and the isPlaying reset in VideoEndedEvent.
     */
    private boolean isLiveVideoPlaying = false;

    /**
     * True only between this fragment's landscape switch and returnPortrait; header click handling
     * and MMCUnstickHeaderEvent branch on it.
     */
    private boolean bIsLandscape = false;

    private ViewGroup.LayoutParams viewParams;
    /**
     * paramOld is the top header's own layout params object, resized to the display in landscape;
     * params is a copy of those params taken before that resize, which returnPortrait sets back on
     * the view.
     */
    private CollapsingToolbarLayout.LayoutParams paramOld;
    private CollapsingToolbarLayout.LayoutParams params;
    /**
     * Makes onSuccess build the top header once; ResetVideoEvent clears it again.
     */
    private boolean alreadyAddedTopImage = false;
    private HashMap<String, String> valuesMap;
    private final String ALLOW_NOTIFICATIONS_PREF = "allow_notifications_pref";
    boolean swiped;
    private RelativeLayout ftlTouch;
    private PercentLayoutHelper helper;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private String ftlTag, displayTag;
    private RelativeLayout popupModal;
    private TextView popupModalMessage;
    private TextView popupModalTagText;
    private Animation popAnimationUp;
    private Animation popAnimationDown;
    private View popupModalClose;
    private Resources res;
    /**
     * showPopUp, nextTagName and nextPopupMessage queue one popup while another is showing; the
     * slide-down animation's end handler consumes them.
     */
    private boolean showPopUp = false;
    private String nextTagName;
    /**
     * Timer thread that hides the popup 4 seconds after it slides up; a newer popup interrupts the
     * old one.
     */
    private Thread popupThread;
    private String nextPopupMessage;
    /**
     * Created only for non-Nativo stories in loadStoryItemsWithTaboola; StoryPageLoadedEvent
     * reveals it and onDestroy destroys it and sets it back to null.
     */
    private TaboolaStoryItem taboolaItem;
    private List<String> videoData;

    /**
     * Returns a new instance of this fragment for the given story.
     */
    public static SuperStoryFragment newInstance(CoreItem item, boolean isCurrentStory) {
        // The item travels as a JSON string, and onCreate parses it with Gson into a new CoreItem,
        // so the fragment never holds the caller's object; isCurrentStory is stored beside it.
        SuperStoryFragment fragment = new SuperStoryFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();

        args.putSerializable(ARG_PARAM1, gson.toJson(item));

        args.putBoolean(ARG_PARAM2, isCurrentStory);

        fragment.setArguments(args);
        return fragment;
    }

    public SuperStoryFragment() {
    }

    /**
     * Called when this page becomes the visible one. The first call flips pageVisible and rebuilds
     * the body with Taboola, related and ad rows, and tells video views to unregister; every call
     * refreshes the follow button through setUpFTL.
     */
    public void fragmentInView() {

        if (!pageVisible) {
            pageVisible = true;
            init();
            EventBus.getDefault().post(new UnregisterVideoEvent());
            if (Utils.shouldAutoPlay(getActivity())) {
                if (mItem != null && mItem.getVideos() != null && !mItem.getVideos().isEmpty() && !isSwipedInView) {

                    //autoplay after 1 second
                    Observable.just(0);
                    // timer emits one value after one second and then completes; the completion
                    // handler autoPlay does the work and replays the header video only if the
                    // fragment is still visible. This needs the autoplay setting, at least one
                    // video and a page not swiped into view.
                    Observable.timer(1, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::autoPlayNext,
                                    this::autoPlayError,
                                    this::autoPlay);
                }
            }
        }

        setUpFTL();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when the fragment is built with the plain constructor, and then
        // mItem stays whatever setCoreItem set, or null.
        if (getArguments() != null) {
            isCurrentStory = getArguments().getBoolean(ARG_PARAM2);
            mItem = getArguments().getString(ARG_PARAM1) != null ? new Gson()
                    .fromJson(getArguments().getString(ARG_PARAM1),
                            CoreItem.class) : null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Views and preferences must be bound before setUpFTL and init run below, since both read
        // them; onCreatedView is set only after init.
        View view = inflater.inflate(R.layout.fragment_super_story, container, false);

        // A shared VideoManager instance obtained from the view's context, used for pause, resume
        // and stop calls throughout.
        videoManager = VideoManager.getInstance(view.getContext());

        mTopHeaderRecyclerView = view.findViewById(R.id.headerRecyclerView);
        mCollapsingHeader = view.findViewById(R.id.collapsingHeader);
        mAppBarLayout = view.findViewById(R.id.appbar);
        if (mAppBarLayout != null)
            mAppBarLayout.addOnOffsetChangedListener(this);

        mMMCToolbar = view.findViewById(R.id.mmctoolbar);

        mRecyclerView = view.findViewById(R.id.storyRecyclerView);
        mCoordinatorLayout = view.findViewById(R.id.coordinator);

        mFTLTagLayout = view.findViewById(R.id.ftl_story_layout);
        mFTLTagText = view.findViewById(R.id.tag_title);
        mFTLTagImage = view.findViewById(R.id.follow_arrow);
        popupModal = view.findViewById(R.id.popup_modal);
        popupModalClose = view.findViewById(R.id.modal_close_x);
        popupModalTagText = view.findViewById(R.id.modal_tag_name);
        ftlTouch = view.findViewById(R.id.ftl_touch);
        // The editor is kept for the life of the fragment and handed to Utils.addFTLTag and
        // Utils.deleteFTLTag on each follow click.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor = preferences.edit();
        Context context = view.getContext();
        siteDomain = context.getResources().getString(R.string.gai_siteDomain);

        pauseFooterTouch = view.findViewById(R.id.paused_footer_touch);
        // Tapping the MMC toolbar strip pins the header and hides the MMC controls, as a click on
        // the first header item does.
        mMMCToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeStorySticky();
            }
        });

        popupModalMessage = view.findViewById(R.id.modal_text);
        popAnimationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_modal_up);
        // The listener starts the 4 second auto-hide only once the slide-up has finished.
        popAnimationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // Interrupting the previous timer ends its sleep with InterruptedException, so
                // only the newest popup's timer goes on to hide the popup.
                if (popupThread != null) {
                    popupThread.interrupt();
                }
                popupThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the worker thread; the hide itself is posted to the UI
                            // thread, and is skipped when the fragment no longer has an activity.
                            Thread.sleep(4000);
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hidePopupModal();
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });

                popupThread.start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        popAnimationDown = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_modal_down);
        popAnimationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // When showPopupModal queued texts while the popup was up, the slide-down is
                // followed by a slide-up showing them; otherwise the popup is taken out of the
                // layout.
                if (showPopUp) {
                    popupModalTagText.setText(nextTagName);
                    popupModalMessage.setText(nextPopupMessage);
                    popupModal.startAnimation(popAnimationUp);
                    showPopUp = false;
                } else {
                    popupModal.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // An empty click listener makes the popup clickable, so taps on it are consumed instead of
        // reaching the story beneath.
        popupModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        popupModalClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupModal();
            }
        });

        // setUpFTL needs preferences, bound above, and mItem, which onCreate has parsed by now.
        setUpFTL();
        mAppBarLayout.addOnOffsetChangedListener( new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == AppBarStateChangeListener.State.COLLAPSED && mTopHeaderItems.size() > 0) {
                    MMCStoryItem headerItem = (MMCStoryItem) mTopHeaderItems.get(0);
                }
                if (state == AppBarStateChangeListener.State.EXPANDED && mTopHeaderItems.size() > 0) {
                    MMCStoryItem headerItem = (MMCStoryItem) mTopHeaderItems.get(0);
                }
            }
        } );

        // A finger-down while a fling is still settling stops the fling, so a tap halts the list;
        // returning false leaves the event to the children.
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    int action = e.getAction();

                    if (action == MotionEvent.ACTION_DOWN) {
                        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                            mRecyclerView.stopScroll();
                        }
                    }
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    Log.d(TAG, "SCROLL VERT " + dy);

                    // canScrollVertically(1) is false once the list is at its bottom; if the user
                    // still scrolls down there, scrolling is handed to the Taboola widget found by
                    // id inside the list.
                    if (!recyclerView.canScrollVertically(1) && dy > 0) {
                        TaboolaScrollableView taboola = recyclerView.findViewById(R.id.taboola_recycler_view);
                        if (taboola != null) {
                            taboola.enableWidgetScrolling(true);
                        }
                    }
                }

        });

        mHeaderRecyclerView = view.findViewById(R.id.video_layout);

        // Builds the body list; before fragmentInView has run this loads the list without Taboola
        // rows.
        init();
        onCreatedView = true;

        new CmsDataProvider() {
            @Override
            public String getContentCms() {
                return mItem.getDatasource_source();
            }
        };

        return view;
    }

    /**
     * Shows the follow button only for stories with a tag that Utils.hasFTLTag accepts, and wires
     * its click to follow or unfollow that tag. Returns early without an activity because the
     * window metrics are needed.
     */
    private void setUpFTL() {

        if (getActivity() == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels,
                height = metrics.heightPixels;
        float displayDensity = metrics.density;
        // For a 1080 by 1920 pixel screen at density 3.0 this gives 360 by 640 dp, so smallestSize
        // is 360 and the phone icons are chosen; the tablet icons need a smallest side of 720 dp
        // or more.
        float dpiHeight = height / displayDensity;
        float dpiWidth = width / displayDensity;

        float smallestSize = Math.min(dpiHeight, dpiWidth);

        if (mItem.getTags() != null && mItem.getTags().size() > 0 && Utils.hasFTLTag(mItem.getTags())) {
            mFTLTagLayout.setVisibility(View.VISIBLE);
            ftlTag = Utils.getFTLTag(mItem.getTags());
            displayTag = Utils.formatFTLTagDisplay(ftlTag);
            followed = false;

            // Reads the stored set of followed tags; the button starts checked when ftlTag is in
            // it.
            set = (HashSet<String>) preferences.getStringSet("tags", set);
            for (int i = 0; i < mItem.getTags().size(); i++) {

                if (set.contains(ftlTag)) {
                    if (smallestSize < 720) {
                        mFTLTagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));
                    } else {
                        mFTLTagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
                    }
                    followed = true;
                }
            }

            ftlTouch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Following needs both the Urban Airship user setting and the system
                    // permission for notifications; if either is off, either click opens the FTL
                    // dialog in HomeActivity instead.
                    boolean areNotificationsEnabled = UAirship.shared().getPushManager().getUserNotificationsEnabled() && NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();

                    // Follow path: popup, store the tag locally and as a push tag, send analytics,
                    // show the checked icon and ask the feed to refresh.
                    if (!followed) {
                        if (areNotificationsEnabled) {
                            showPopupModal(Utils.formatFTLTagDisplay(displayTag), true);
                            Utils.addFTLTag(set, ftlTag, editor);
                            UAirship.shared().getPushManager().editTags().addTag(ftlTag).apply();
                            followed = true;
                            Utils.setTags(set);
                            String gaInteractionFollow = "app_tv_ftl_click-to-follow-icon_" + AnalyticsHelper.formatFTLTags(ftlTag);
                            sendGA360FTLEvent("app: ftl: click to follow: " + AnalyticsHelper.formatFTLTags(ftlTag), gaInteractionFollow, ftlTag, true);
                            // A story opened from the deep-link feed also reports a push-alert
                            // follow event.
                            if (mItem.getDatasource_name().equals("story_deep_link_feed")) {
                                sendGA360FTLEvent("app: ftl: push alert click", "app_tv_ftl_push-alert-click-to-follow", ftlTag, true);
                            }

                            if (smallestSize < 720) {
                                mFTLTagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));
                            } else {
                                mFTLTagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
                            }

                            // RefreshListEvent lets other lists redraw with the new followed
                            // state.
                            EventBus.getDefault().post(new RefreshListEvent());
                        } else {

                            ((HomeActivity) getActivity()).showFTLDialogModal();
                        }
                    } else {
                        // Unfollow path, mirroring the follow one: remove the tag locally and from
                        // push tags, send analytics, show the unchecked icon and refresh.
                        if (areNotificationsEnabled) {
                            showPopupModal(displayTag, false);
                            Utils.deleteFTLTag(set, ftlTag, editor);
                            UAirship.shared().getPushManager().editTags().removeTag(ftlTag).apply();
                            followed = false;
                            String storyType = mItem.getItem_class();
                            String gaInteractionUnfollow = "app_tv_ftl_click-to-unfollow-icon_" + AnalyticsHelper.formatFTLTags(ftlTag);
                            sendGA360FTLEvent("app: ftl: click to unfollow: " + AnalyticsHelper.formatFTLTags(ftlTag), gaInteractionUnfollow, ftlTag, false);
                            if (mItem.getDatasource_name().equals("story_deep_link_feed")) {
                                sendGA360FTLEvent("app: ftl: push alert click", "app_tv_ftl_push-alert-click-to-unfollow", ftlTag, false);
                            }
                            Utils.setTags(set);

                            if (smallestSize < 720) {
                                mFTLTagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_unchecked_blue4x));
                            } else {
                                mFTLTagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
                            }

                            EventBus.getDefault().post(new RefreshListEvent());
                        } else {

                            ((HomeActivity) getActivity()).showFTLDialogModal();
                        }
                    }
                }
            });

            mFTLTagText.setText(displayTag);
        }

    }

    /**
     * When the popup is already up, the new texts are parked in nextPopupMessage and nextTagName
     * with showPopUp set, and the slide-down started by hidePopupModal shows them when it ends;
     * otherwise the popup appears at once.
     */
    private void showPopupModal(String tagName, boolean followed) {

        if (popupModal.getVisibility() == View.VISIBLE) {
            popAnimationUp.cancel();
            popAnimationDown.cancel();
            showPopUp = true;
            if (followed) {
                nextPopupMessage = "You will receive alerts for ";
                nextTagName = tagName;
            } else {
                nextPopupMessage = "You won't receive alerts for ";
                nextTagName = tagName;
            }
            hidePopupModal();
        } else {

            popupModal.setVisibility(View.VISIBLE);
            // Reset rewinds the slide-up so it starts from its beginning even after an earlier
            // run.
            popAnimationUp.reset();

            if (followed) {
                popupModalMessage.setText("You will receive alerts for ");
            } else {
                popupModalMessage.setText("You won't receive alerts for ");
            }
            popupModal.startAnimation(popAnimationUp);
            // Only this direct path shortens the tag name with Utils.clipFTLName.
            String clippedName = Utils.clipFTLName(tagName);
            popupModalTagText.setText(clippedName);
        }
    }

    /**
     * Does nothing while the popup is hidden; cancelling both animations first stops any slide
     * still running before the slide-down starts.
     */
    private void hidePopupModal() {

        if (popupModal.getVisibility() == View.VISIBLE) {
            popAnimationUp.cancel();
            popAnimationDown.cancel();
            popAnimationUp.reset();
            popupModal.startAnimation(popAnimationDown);
        }
    }

    /**
     * Acts only on a real change of orientation and only while this page is the visible one; on
     * other pages the stored orientation stays as it was.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation != orientation) {
            if (pageVisible) {
                orientation = newConfig.orientation;
                HomeActivity homeActivity = null;
                if (getActivity() != null) {
                    homeActivity = ((HomeActivity) getActivity());
                }
                // Requires the host to be HomeActivity; its root layout's margin params are kept
                // in marginParams and changed in place.
                marginParams = (ViewGroup.MarginLayoutParams) homeActivity.mainRelativeLayout.getLayoutParams();


                // Landscape turns the header into a full-screen player: pin the header, hide ads,
                // list and bars, drop the top margin and size the header to the display.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //fullscreen
                    EventBus.getDefault().post(new OrientationChange());
                    releasePhotoScrim();

                    AppBarLayout
                            .LayoutParams layoutParams =
                            (AppBarLayout.LayoutParams) mCollapsingHeader
                                    .getLayoutParams();
                    // Scroll flags 0 pin the collapsing header, so it does not scroll away while
                    // in landscape.
                    layoutParams.setScrollFlags(0);

                    EventBus.getDefault().post(new OrientationChange());
                    mCollapsingHeader.setLayoutParams(layoutParams);

                    bIsLandscape = true;

                    // Saved for returnPortrait; a header 600 px high stores height 600 and width
                    // 300.
                    height = mTopHeaderRecyclerView.getHeight();
                    width = (height / 2);

                    viewParams = mHeaderRecyclerView.getLayoutParams();
                    EventBus.getDefault().post(new HideAdEvent());
                    enableFullScreen(true);
                    // Copy taken before paramOld is resized below, so returnPortrait can put the
                    // portrait size back.
                    params = new CollapsingToolbarLayout.LayoutParams (mTopHeaderRecyclerView.getLayoutParams());

                    mRecyclerView.setVisibility(View.GONE);

                    // oldMarginTop is -1 until the first landscape switch, so the margin saved is
                    // always the portrait one, however often the device rotates.
                    if (homeActivity.oldMarginTop == -1) {
                        homeActivity.oldMarginTop = marginParams.topMargin;
                    }
                    marginParams.setMargins(marginParams.leftMargin, 0, marginParams.rightMargin, marginParams.bottomMargin);
                    homeActivity.getSupportActionBar().hide();
                    homeActivity.actionBarDecorator.hide();
                    vParams = (ViewPager.LayoutParams) mCoordinatorLayout.getLayoutParams();

                    // paramOld is the header's live params object, so setting its size to the
                    // display size changes the header's own params; posting it sticky lets video
                    // views that register later still receive the size.
                    paramOld = (CollapsingToolbarLayout.LayoutParams) mTopHeaderRecyclerView.getLayoutParams();

                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    int screenHeight = size.y;

                    paramOld.height = screenHeight;
                    paramOld.width = screenWidth;

                    EventBus.getDefault().postSticky(new ResizeVideoEvent(paramOld));
                } else {
                    // Portrait is only restored if this fragment made the landscape switch.
                    if (bIsLandscape) {
                         returnPortrait();
                    }
                }
            }
        }
    }

    /**
     * Reverses the landscape steps: restores the saved top margin and the bars, shows the story
     * list, puts back the pre-landscape header params, posts the new video size, leaves full
     * screen and shows ads. SuperStoryPortraitEvent also calls it directly.
     */
    private void returnPortrait() {
        bIsLandscape = false;

        EventBus.getDefault().post(new OrientationChangeBack());

        // A playing video keeps the header pinned in portrait too.
        if (isPlaying) {
            AppBarLayout.LayoutParams
                    layoutParams =
                    (AppBarLayout.LayoutParams) mCollapsingHeader.getLayoutParams();
            layoutParams.setScrollFlags(0);
            mCollapsingHeader.setLayoutParams(layoutParams);
        }

        marginParams.setMargins(marginParams.leftMargin, ((HomeActivity) getActivity()).oldMarginTop, marginParams.rightMargin, marginParams.bottomMargin);
        ((HomeActivity) getActivity()).mainRelativeLayout.requestLayout();
        ((HomeActivity) getActivity()).getSupportActionBar().show();
        ((HomeActivity) getActivity()).actionBarDecorator.show();

        mRecyclerView.setVisibility(View.VISIBLE);
        if (viewParams == null) {
            if (mCoordinatorLayout != null) {
                vParams = (ViewPager.LayoutParams) mCoordinatorLayout.getLayoutParams();
            }
        }
        if (viewParams != null)
            mCoordinatorLayout.setLayoutParams(vParams);
        mCoordinatorLayout.requestLayout();

        // paramOld gets the size saved at the landscape switch, the height and half of it as
        // width, before it is posted to the video views.
        if (paramOld != null) {
            paramOld.height = height;
            paramOld.width = width;
        }
        if (params != null) {
            mTopHeaderRecyclerView.setLayoutParams(params);
        }
        if (paramOld != null) {
            EventBus.getDefault().postSticky(new ResizeVideoEvent(paramOld));
        }
        enableFullScreen(false);
        EventBus.getDefault().post(new ShowAdEvent());
    }

    /**
     * Stops what should not run off-screen, forces portrait and tells web views to change state;
     * onResume undoes most of it.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mAppBarLayout != null)
            mAppBarLayout.removeOnOffsetChangedListener(this);

        handler.removeCallbacksAndMessages(delay);

        // Any exception from setting the orientation, including a null activity, is ignored so the
        // rest of onPause still runs.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }

        // Stops a pending delay run from collapsing the app bar after the page is left.
        killMe = true;

        // The header view holder is taken from child 0 of mHeaderRecyclerView, so the header must
        // still be laid out there; the item type picks the IMA or the plain video holder.
        if (mHeaderItems.size() > 0) {
            if (mHeaderItems.get(0) instanceof IMAHeaderStoryItem) {
                IMAHeaderViewHolder vh = (IMAHeaderViewHolder) mHeaderRecyclerView.getChildViewHolder(mHeaderRecyclerView.getChildAt(0));
                vh.pause();
            } else if (mHeaderItems.get(0) instanceof VideoStoryItem) {
                VideoHeaderViewHolder vh = (VideoHeaderViewHolder) mHeaderRecyclerView.getChildViewHolder(mHeaderRecyclerView.getChildAt(0));
                vh.pause();
            }
        }

        if (isPlaying) {
            videoManager.pause();
        }


        // ControlWebviewEvent action 1 is posted here and action 0 in onResume, each with the
        // story's isNativoAd flag.
        ControlWebviewEvent evt = new ControlWebviewEvent();
        evt.setControlAction(1);
        if (mItem.isNativoAd()) {
            evt.setIsNativoAd(true);
        } else {
            evt.setIsNativoAd(false);

        }
        EventBus.getDefault().post(evt);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAppBarLayout != null)
            mAppBarLayout.addOnOffsetChangedListener(this);

        // An ad still running in videoManager resumes only if this page is the visible one, and
        // the video toolbar is then hidden.
        if (VideoManager.getInstance(mRecyclerView.getContext()).isAdPlaying() && pageVisible) {
            videoManager.resume();
            EventBus.getDefault().post(new HideVideoToolBar());
        }

        // Same child 0 lookup as in onPause, resuming the header holder that matches the item
        // type.
        if (mHeaderItems != null && mHeaderItems.size() > 0)
            if (mHeaderItems.get(0) instanceof IMAHeaderStoryItem) {
                IMAHeaderViewHolder vh = (IMAHeaderViewHolder) mHeaderRecyclerView.getChildViewHolder(mHeaderRecyclerView.getChildAt(0));
                vh.resume();
            } else if (mHeaderItems.get(0) instanceof VideoStoryItem) {
                VideoHeaderViewHolder vh = (VideoHeaderViewHolder) mHeaderRecyclerView.getChildViewHolder(mHeaderRecyclerView.getChildAt(0));
                vh.resume();
            }

        ControlWebviewEvent evt = new ControlWebviewEvent();
        evt.setControlAction(0);
        if (mItem.isNativoAd()) {
            evt.setIsNativoAd(true);
        } else {
            evt.setIsNativoAd(false);

        }
        EventBus.getDefault().post(evt);
    }

    /**
     * Teardown order: stop video, release the header video holder, tell video views to unregister
     * with fromSuperFragment set, release Taboola, unregister the story item and then the MMC
     * header, and finally run the platform's onDestroy.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new StopVideoEvent());

        if (mHeaderItems.size() > 0 && mHeaderItems.get(0) instanceof VideoStoryItem) {
            VideoHeaderViewHolder vh = (VideoHeaderViewHolder) mHeaderRecyclerView.getChildViewHolder(mHeaderRecyclerView.getChildAt(0));
            vh.pause();
            vh.onDestroy();
        }

        UnregisterVideoEvent event = new UnregisterVideoEvent();
        event.setFromSuperFragment(true);
        EventBus.getDefault().post(event);

        if (taboolaItem != null) {
            taboolaItem.destroy();
            taboolaItem = null;
        }

            // findStoryItem returns null until a load has built the item; the exception is
            // swallowed so teardown carries on.
            try {
                findStoryItem().unregister();
            } catch (Exception e) {

            }

        // false: only the top header item is unregistered and no UnregisterStoryItems event is
        // posted.
        unregisterMMCA(false);

        super.onDestroy();
    }

    @Subscribe
    public void onEvent(SuperStoryPortraitEvent portrait) {
        returnPortrait();
    }

    /**
     * A swipe marks swiped, which keeps the delay runnable from collapsing the app bar, and hides
     * the MMC toolbar strip.
     */
    @Subscribe
    public void onEvent(ScrollStateChangeEvent sce) {
        swiped = true;
        releasePhotoScrim();
    }

    /**
     * Pauses without touching the header layout; isPlaying false also lets returnPortrait leave
     * the header unpinned.
     */
    @Subscribe
    public void onEvent(VideoPauseEvent vpe) {

        isPlaying = false;

        if (videoManager != null) {
            videoManager.pause();
        }
    }

    /**
     * Opening a web page pauses the header video and marks webEvent so the delayed collapse does
     * not fire.
     */
    @Subscribe
    public void onEvent(WebSelection web) {

        webEvent = true;

        if (mHeaderItems.size() > 0 && mHeaderItems.get(0) instanceof VideoStoryItem) {
            VideoHeaderViewHolder vh = (VideoHeaderViewHolder) mHeaderRecyclerView.getChildViewHolder(mHeaderRecyclerView.getChildAt(0));
            vh.pause();
        }

        if (videoManager != null) {
            videoManager.pause();
        }
    }

    /**
     * Live video takes over: the MMC header is unregistered, playback stops and index 0 is rebuilt
     * as a non-playing MMC header. Nothing is rebuilt if the story has no top header.
     */
    @Subscribe
    public void onEvent(LiveVideoLaunchEvent liveVideoLaunchEvent) {
        unregisterMMCA(false);
        isLiveVideoPlaying = true;
        isPlaying = false;

        if (videoManager != null) {
            videoManager.stop();
        }

        if (mTopHeaderItems.isEmpty()) {
            return;
        }

        mmcItems = StoryUtils.getMMCItems(mItem);
        MMCStoryItem header = StoryUtils.getMMCHeaderStoryItem(mItem, mmcItems, CMGApplication.context, false, false);
        mTopHeaderItems.set(0, header);
        // A new adapter and layout manager are attached instead of notifying the old adapter, so
        // the header is bound from scratch with the new item.
        mTopHeaderRecyclerViewAdapter = new StoryRecyclerViewAdapter(mTopHeaderItems);
        mTopHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTopHeaderRecyclerView.setAdapter(mTopHeaderRecyclerViewAdapter);
        mTopHeaderRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Same effect as the flag set in onPause: the next delay run returns at once.
     */
    private void killRunnable() {
        killMe = true;
    }

    /**
     * mLayoutManager2 is only set once a load has finished, so this needs a finished load.
     */
    @Subscribe
    public void onEvent(ResizeHeaderImageEvent rie) {

        mLayoutManager2.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Appends in emission order, so the list follows the concat order in
     * loadStoryItemsSansTaboola.
     */
    private void onNext(Object o) {
        mStoryItems.add(o);
    }

    /**
     * Appends in emission order, so the list follows the concat order in
     * loadStoryItemsWithTaboola.
     */
    private void onNextWithTaboola(Object o) {
        mStoryItemsWithTaboola.add(o);
    }

    private void onFailure(Throwable e) {
        System.out.println(e.getMessage());
    }

    /**
     * Read only in fragmentInView, where true skips the one-second autoplay.
     */
    public void setSwipedInView(boolean swipedInView) {
        isSwipedInView = swipedInView;
    }

    /**
     * Clears the header adapter, then for a non-Nativo story with more than one image or video
     * adds an MMC header; otherwise replaces body item 0 with an image header. Both additions need
     * a non-empty mStoryItems.
     */
    private void addInitialHeader() {
        if (mheaderRecyclerViewAdapter != null) {
            mheaderRecyclerViewAdapter.clear();
            mheaderRecyclerViewAdapter.notifyDataSetChanged();
        }

        if ((mItem.getImages().size() > 1 || mItem.getVideos().size() > 1) && !mItem.isNativoAd()) {
            mmcItems = StoryUtils.getMMCItems(mItem);
            MMCStoryItem mmcStoryItem = StoryUtils.getMMCHeaderStoryItem(mItem, mmcItems, CMGApplication.context, false, false);
            if (mmcItems != null && mStoryItems.size() > 0) {
                mTopHeaderItems.add(mmcStoryItem);
            }
        } else {
            String imageUrl = StoryUtils.getImageUrl(mItem);
            ImageHeaderStoryItem ihsi = StoryUtils.getImageHeaderStoryItem(mItem, imageUrl);
            if (imageUrl != null && mStoryItems.size() > 0) {
                mStoryItems.set(0, ihsi);
            }
        }
    }

    /**
     * Completion handler for the visible-page load: the body list now shows mStoryItemsWithTaboola
     * through a new adapter.
     */
    private void onSuccessWithTaboola() {
        mStoryRecyclerViewAdapter = new StoryRecyclerViewAdapter(mStoryItemsWithTaboola);
        mLayoutManager2 = new NotScrollingToFocusChildrenLinearLayoutManager(getActivity());
        // Six items are prefetched when this list is first shown inside a scrolling parent.
        mLayoutManager2.setInitialPrefetchItemCount(6);
        mRecyclerView.setLayoutManager(mLayoutManager2);
        mRecyclerView.setAdapter(mStoryRecyclerViewAdapter);
    }

    /**
     * Neither the error nor the timer value matters; only completion in autoPlay acts.
     */
    private void autoPlayError(Throwable throwable) {
    }

    private void autoPlayNext(Long aLong) {
    }

    /**
     * isVisible guards against the page having been hidden during the one-second wait.
     */
    private void autoPlay() {
        if (isVisible()) {
            replayVideo(true);
        }
    }

    /**
     * Completion handler for the first load. The top header is built once, guarded by
     * alreadyAddedTopImage; the body adapter is rebuilt on every call.
     */
    private void onSuccess() {

        if (!alreadyAddedTopImage) {
            alreadyAddedTopImage = true;

            // Non-Nativo stories get an MMC header in the top list; Nativo stories get an image
            // header as the first body row instead, placed in whichever list init is filling.
            if (!mItem.isNativoAd()) {
                ArrayList<MMCItem> mmcItems = StoryUtils.getMMCItems(mItem);
                MMCStoryItem mmcStoryItem = StoryUtils.getMMCHeaderStoryItem(mItem, mmcItems, CMGApplication.context, false, false);
                if (mmcItems != null) {
                    mTopHeaderItems.add(mmcStoryItem);
                }
            } else {

                String imageUrl = StoryUtils.getImageUrl(mItem);
                ImageHeaderStoryItem ihsi = StoryUtils.getImageHeaderStoryItem(mItem, imageUrl);
                if (imageUrl != null && !imageUrl.equals("")) {
                    if (!pageVisible) {
                        mStoryItems.add(0, ihsi);
                    } else {
                        mStoryItemsWithTaboola.add(0, ihsi);
                    }
                }
            }

            // With neither videos nor images the top header gets height 0 and no adapter, leaving
            // only the body visible.
            if (mItem.getVideos().size() == 0 && mItem.getImages().size() == 0) {
                CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams
                        (mTopHeaderRecyclerView.getLayoutParams());
                params.height = 0;
                mTopHeaderRecyclerView.setLayoutParams(params);
                mTopHeaderRecyclerView.requestLayout();
            } else {
                mTopHeaderRecyclerViewAdapter = new StoryRecyclerViewAdapter(mTopHeaderItems);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                mTopHeaderRecyclerView.setLayoutManager(layoutManager);
                mTopHeaderRecyclerView.setAdapter(mTopHeaderRecyclerViewAdapter);
            }
        }


        // Rebuilt each time, so a repeated load replaces the adapter rather than adding rows to
        // the old one.
        mStoryRecyclerViewAdapter = new StoryRecyclerViewAdapter(mStoryItems);
        mLayoutManager2 = new NotScrollingToFocusChildrenLinearLayoutManager(getActivity());
        mLayoutManager2.setInitialPrefetchItemCount(6);
        mRecyclerView.setLayoutManager(mLayoutManager2);
        mRecyclerView.setAdapter(mStoryRecyclerViewAdapter);
    }

    public StoryItem findStoryItem() {
        return storyItem;
    }

    //takes the domain from the story link, falling back to the site domain when the link can't be parsed
    private String getScriptDomain(CoreItem mItem) {
        String domain = "";
        try {
            URI uri = null;
            // A null link makes the URI constructor throw NullPointerException, which lands in the
            // fallback built from siteDomain, read in onCreateView.
            uri = new URI(mItem.getLink());
            domain = uri.getScheme() + "://" + uri.getHost();
        } catch (Exception e) {
            domain = "https://www." + siteDomain;
        }


        return domain;
    }

    /**
     * Clears the target list first so a reload does not duplicate rows. Two tests decide the rows:
     * AP stories add an ApStoryItem, and Nativo stories drop the related, ad and Taboola rows,
     * giving 6, 5, 3 or 2 items.
     */
    private Observable<Object> loadStoryItemsWithTaboola() {
        mStoryItemsWithTaboola.clear();
        String storyText = mItem.getFull_text();
        if (mItem.getDateline() != null) {
            String dateline = mItem.getDateline();
            // With dateline "CITY" and text "Body" the story text becomes "<b>CITY</b> - Body";
            // without a dateline the full text is used as is.
            storyText = "<b>" + dateline + "</b> - " + storyText;
        }

        boolean isNativoAd = mItem.isNativoAd();

        BylineStoryItem byline = new BylineStoryItem(mItem.getTitle(), StoryUtils.getAuthor(mItem), StoryUtils.getPublishedDate(getActivity(), mItem), isNativoAd);

        // Kept in storyItem so onDestroy can unregister it; its last argument is the domain from
        // getScriptDomain.
        storyItem = new StoryItem(storyText, null, mItem.getGuid(), getScriptDomain(mItem));

        if (Utils.isAPStory(mItem)) {

            if (isNativoAd) {
                return Observable.concat(Observable.just(byline),
                        Observable.just(storyItem),
                        Observable.just(new ApStoryItem()));
            } else {
                // Only the non-Nativo branches create taboolaItem, which is why later code checks
                // it for null.
                taboolaItem = new TaboolaStoryItem(mItem);
                return Observable.concat(Observable.just(byline),
                        Observable.just(storyItem),
                        Observable.just(new ApStoryItem()),
                        Observable.just(new RelatedStoriesItem(mItem.getRelated_content())),
                        Observable.just(new AdStoryItem(mItem.getAd_tag(), mItem.getCanonical_url())),
                        Observable.just(taboolaItem));
            }
        } else {
            if (isNativoAd) {
                return Observable.concat(Observable.just(byline),
                        Observable.just(storyItem));
            } else {
                taboolaItem = new TaboolaStoryItem(mItem);
                return Observable.concat(Observable.just(byline),
                        Observable.just(storyItem),
                        Observable.just(new RelatedStoriesItem(mItem.getRelated_content())),
                        Observable.just(new AdStoryItem(mItem.getAd_tag(), mItem.getCanonical_url())),
                        Observable.just(taboolaItem));
            }
        }
    }

    /**
     * Same start as the Taboola list but always with a non-Nativo byline, ending after related
     * stories: 4 rows for AP stories, 3 otherwise.
     */
    private Observable<Object> loadStoryItemsSansTaboola() {

        mStoryItems.clear();
        String storyText = mItem.getFull_text();
        if (mItem.getDateline() != null) {
            String dateline = mItem.getDateline();
            storyText = "<b>" + dateline + "</b> - " + storyText;
        }
        BylineStoryItem byline;

        byline = new BylineStoryItem(mItem.getTitle(), StoryUtils.getAuthor(mItem), StoryUtils.getPublishedDate(getActivity(), mItem), false);

        storyItem = new StoryItem(storyText, null, mItem.getGuid(), getScriptDomain(mItem));

        if (Utils.isAPStory(mItem)) {
            return Observable.concat(Observable.just(byline),
                    Observable.just(storyItem),
                    Observable.just(new ApStoryItem()),
                    Observable.just(new RelatedStoriesItem(mItem.getRelated_content())));
        } else {
            return Observable.concat(Observable.just(byline),
                    Observable.just(storyItem),
                    Observable.just(new RelatedStoriesItem(mItem.getRelated_content())));
        }
    }

    /**
     * Lets onSuccess build the top header again and puts back a non-playing video header.
     */
    @Subscribe
    public void onEvent(ResetVideo resetVideo) {
        alreadyAddedTopImage = false;
        resetHeader();
    }

    /**
     * Puts an IMA header with the ad tag from AdsManager in front of mHeaderItems and rebinds
     * mHeaderRecyclerView, making it visible; isPlaying makes onPause pause videoManager.
     */
    @Subscribe
    public void onEvent(SwitchToIMAVideoEvent switchIMA) {
        isPlaying = true;

        IMAHeaderStoryItem imaVideoViewItem = new IMAHeaderStoryItem(AdsManager.getVideoPreRollAdTag(mHeaderRecyclerView.getContext(), "", false));
        mHeaderItems.add(0, imaVideoViewItem);

        mHeaderLayoutManager = new LinearLayoutManager(getActivity());
        mheaderRecyclerViewAdapter = new StoryRecyclerViewAdapter(mHeaderItems);
        mHeaderRecyclerView.setLayoutManager(mHeaderLayoutManager);
        mHeaderRecyclerView.setAdapter(mheaderRecyclerViewAdapter);
        mHeaderRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Only records that the user has interacted with mute, on the main thread, when the
     * application context exists.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(ReplayVideoEvent replayVideoEvent) {

        if (CMGApplication.context != null) {
            VideoManager.getInstance(CMGApplication.context).setHasUserInteractedWithMute(true);
        }
    }

    /**
     * Opens the system share chooser with the story title as subject and the story link as text.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEvent(ShareEvent shareEvent) {

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mItem.getTitle());
        intent.putExtra(android.content.Intent.EXTRA_TEXT, mItem.getLink());
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Plays the first entry of HomeActivity.coreItems using its getDaiUrl value by posting a
     * VideoSelection; nothing happens when that list is empty.
     */
    @Subscribe
    public void onEvent(WatchLiveEvent watchLiveEvent) {

        if (HomeActivity.coreItems.size() > 0) {

            CoreItem coreItem = HomeActivity.coreItems.get(0);
            VideoSelection videoSelection = VideoSelection.newInstance(coreItem.getDaiUrl(), coreItem.getTitle(), false, null, false, null);
            videoSelection.setItem(coreItem);
            EventBus.getDefault().post(videoSelection);
        }
    }

    /**
     * Asks for the gallery of this story, passing its title and ad tag.
     */
    @Subscribe
    public void onEvent(NavigateToPhotoGalleryEvent navigateToPhotoGalleryEvent) {
        EventBus.getDefault().post(PhotoSelection.newInstance(mItem, null, mItem.getTitle(), mItem.getAd_tag()));
    }

    /**
     * In landscape the header stays pinned, so the request is ignored there.
     */
    @Subscribe
    public void onEvent(MMCUnstickHeaderEvent mmcUnstickHeaderEvent) {
        if (!bIsLandscape) {
            unstickMMCHeader();
        }
    }

    /**
     * Hides the toolbar strip; in landscape the header is also pinned again.
     */
    @Subscribe
    public void onEvent(MMCPhotoCollapseEvent mmcPhotoCollapseEvent) {
        releasePhotoScrim();

        if (bIsLandscape) {
            final AppBarLayout.LayoutParams
                    p =
                    (AppBarLayout.LayoutParams) mCollapsingHeader.getLayoutParams();
            p.setScrollFlags(0);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCollapsingHeader.setLayoutParams(p);
                }
            });
        }
    }

    @Subscribe
    public void onEvent(MMCVideoCollapseEvent mmcVideoCollapseEvent) {
        restoreScrim();
    }

    /**
     * Gives the MMC toolbar strip back its density-based height and lets the header scroll away
     * again.
     */
    private void restoreScrim() {

        final CollapsingToolbarLayout.LayoutParams o = (CollapsingToolbarLayout.LayoutParams) mMMCToolbar.getLayoutParams();

        o.height = densityCheck();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMMCToolbar.setLayoutParams(o);
                unstickMMCHeader();
            }
        });
    }

    /**
     * Maps screen density to a toolbar height for restoreScrim using the first threshold reached:
     * density 2.625 stops at the 2.0 step and gives 80. Densities below 0.75, or no activity, give
     * 0.
     */
    private int densityCheck() {

        if (getActivity() == null) {
            return 0;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        float density = metrics.density;

        if (density >= 3.5) {
            return 130;
        } else if (density >= 3.0) {
            //xxhdpi
            return 120;
        } else if (density >= 2.0) {
            //xhdpi
            return 80;
        } else if (density >= 1.5) {
            //hdpi
            return 60;
        } else if (density >= 1.0) {
            //mdpi
            return 40;
        } else if (density >= 0.75) {
            //ldpi
            return 30;
        }
        return 0;
    }

    /**
     * Scheduled 5 seconds after a portrait header click on a later item; it collapses the app bar
     * unless the user swiped or opened a web page meanwhile.
     */
    final Runnable delay = new Runnable() {
        public void run() {

            if (killMe) {
                return;
            }

            if (!swiped && !webEvent) {
                mAppBarLayout.setExpanded(false);
            }

            // Calls hideControls(false) only when the controls are not showing.
            if (!VideoManager.getInstance(getActivity()).controlsShowing()) {
                VideoManager.getInstance(getActivity()).hideControls(false);
            }
        }
    };
    /**
     * Shrinks the MMC toolbar strip to 0 and drops any pending delay run, so a header about to
     * collapse stays as it is.
     */
    private void releasePhotoScrim() {

        final CollapsingToolbarLayout.LayoutParams o = (CollapsingToolbarLayout.LayoutParams) mMMCToolbar.getLayoutParams();

        o.height = 0;

        handler.removeCallbacks(delay);

        // Applied on the UI thread since EventBus handlers without a thread mode run on the
        // posting thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMMCToolbar.setLayoutParams(o);
            }
        });
    }

    /**
     * Lets the collapsing header scroll again: SCROLL with EXIT_UNTIL_COLLAPSED moves it off as
     * the body scrolls until it reaches its collapsed height.
     */
    public void unstickMMCHeader() {
        final AppBarLayout.LayoutParams
                p =
                (AppBarLayout.LayoutParams) mCollapsingHeader.getLayoutParams();
        p.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCollapsingHeader.setLayoutParams(p);
                }
            });
        }
    }

    /**
     * Handles a click on a header media item; the position says whether the first item or a later
     * one was tapped, and landscape and live video change what follows.
     */
    @Subscribe
    public void onEvent(MMCVideoPlayerClick mmcVideoPlayerClick) {

        // Landscape click on the first item: mark playing, hide the MMC controls and stop here.
        if (bIsLandscape && mmcVideoPlayerClick.getPosition() < 1) {
            isPlaying = true;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        MMCStoryItem item = (MMCStoryItem) mTopHeaderRecyclerViewAdapter.getItem(0);
                        item.hideMMCControls(true);
                    } catch (Exception e) {
                        Log.i("Click Exception", "Click on a non-mmc page");
                    }
                }
            });
            return;

        } else if (bIsLandscape && mmcVideoPlayerClick.getPosition() > 0) {
            // Landscape click on a later item: controls come back when the header has more than
            // one MMC item, then handling continues below and ends in makeStorySticky unless live
            // video is playing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (StoryUtils.getMMCItems(mItem).size() > 1) {
                            ((MMCStoryItem) mTopHeaderRecyclerViewAdapter.getItem(0)).hideMMCControls(false);
                        }
                    } catch (Exception e) {
                        Log.i("Click Exception", "Click on a non-mmc page");

                    }
                }
            });
        } else if (bIsLandscape) {
            return;
        }

        // A click on the first item clears swiped and webEvent, so a later delay run may collapse
        // the app bar again.
        if (mmcVideoPlayerClick.getPosition() < 1) {
            swiped = false;
            webEvent = false;
        }

        // Unlocks rotation, which onPause locked to portrait, so the user can turn to landscape
        // while media plays.
        try {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception e) {

        }

        // Portrait click on a later item: release the header, show the toolbar strip and controls,
        // and schedule the automatic collapse.
        if (mmcVideoPlayerClick.getPosition() > 0 && !bIsLandscape) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Log.d(TAG, "TEST COLLAPSE 1");

                    unstickMMCHeader();

                    CollapsingToolbarLayout.LayoutParams paramsToolbar = (CollapsingToolbarLayout.LayoutParams) mMMCToolbar.getLayoutParams();
                    if (isAdded()) {
                        // The strip height is only computed while the fragment is attached;
                        // otherwise the old height is kept.
                        paramsToolbar.height = Utils.getDp(mTopHeaderRecyclerView.getContext(), 34);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                MMCStoryItem item = (MMCStoryItem) mTopHeaderRecyclerViewAdapter.getItem(0);

                                if (item.getMmcItems().size() > 1 && !isPlaying) {
                                    item.hideMMCControls(false);
                                }
                                Log.d(TAG, "TEST COLLAPSE 3");
                            } catch (Exception e) {
                                Log.i("Click Exception", "Click on a non-mmc page");
                            }
                        }
                    });

                    // killMe is cleared before the post so the delay runnable acts when it runs in
                    // 5 seconds.
                    killMe = false;
                    AppBarLayout.LayoutParams
                            p =
                            (AppBarLayout.LayoutParams) mCollapsingHeader.getLayoutParams();

                    handler.postDelayed(delay, 5000);

                    mMMCToolbar.setLayoutParams(paramsToolbar);

                    CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) mTopHeaderRecyclerView.getLayoutParams();
                    // COLLAPSE_MODE_OFF lets the header list scroll with the app bar instead of
                    // parallax or pinning.
                    params.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_OFF);
                    mTopHeaderRecyclerView.setLayoutParams(params);

                    mCollapsingHeader.setScrimsShown(true);
                }
            });

        } else if (!isLiveVideoPlaying) {
            // Portrait click on the first item, or a landscape click on a later one, pins the
            // header unless live video is playing.
            makeStorySticky();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEndedEvent videoEndedCame) {

        // During live video the playing state belongs to the live player, so the end of a clip
        // does not clear isPlaying.
        if (isLiveVideoPlaying) {
            return;
        }

        isPlaying = false;
    }

    /**
     * Pins the header with scroll flags 0 and hides the MMC controls; any exception, such as a
     * header that is not an MMCStoryItem or a missing adapter, is only logged.
     */
    private void makeStorySticky() {
        isPlaying = true;

        final AppBarLayout.LayoutParams p = (AppBarLayout.LayoutParams) mCollapsingHeader.getLayoutParams();
        p.setScrollFlags(0);

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mCollapsingHeader.setLayoutParams(p);
                try {
                    MMCStoryItem item = (MMCStoryItem) mTopHeaderRecyclerViewAdapter.getItem(0);
                    item.hideMMCControls(true);
                } catch (Exception e) {
                    Log.i("Click Exception", "Click on a non-mmc page");

                }
            }
        });
    }

    public void unregisterFromEventBus(boolean clear) {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus throws when an object registers twice, so the check makes repeated calls do
     * nothing.
     */
    public void registerToEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns when not attached, since the loads need the activity for dates and layout managers.
     * The visible page gets the Taboola list; otherwise the plain one.
     */
    private void init() {

        if (!isAdded()) {
            return;
        }

        if (pageVisible) {
            // The items are built when the load method runs, on the caller's thread; subscribeOn
            // moves only their emission to the io scheduler, and the handlers run on the main
            // thread, where adapters are set.
            loadStoryItemsWithTaboola().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onNextWithTaboola,
                            this::onFailure,
                            this::onSuccessWithTaboola);
        }
        else {

            if (loadStoryItemsSansTaboola() != null) {
                loadStoryItemsSansTaboola()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onNext,
                                this::onFailure,
                                this::onSuccess);
            }
        }

    }

    /**
     * Unregisters the top header item, cast to MMCStoryItem; a true argument also asks all story
     * items to unregister through UnregisterStoryItems.
     */
    private void unregisterMMCA(boolean evenItemsAre) {
        if (mTopHeaderItems != null && !mTopHeaderItems.isEmpty()) {
            MMCStoryItem mmcStoryItem = (MMCStoryItem) mTopHeaderItems.get(0);
            if (mmcStoryItem != null) {
                mmcStoryItem.unregisiter();
            }
        }
        if (evenItemsAre) {
            EventBus.getDefault().post(new UnregisterStoryItems());
        }
    }
    /**
     * Rebuilds the top header as a playing MMC header, passing true and isRestart where other
     * rebuilds pass false twice. The header is pinned even when there is no top header to rebuild.
     */
    private void replayVideo(boolean isRestart) {
        isPlaying = true;

        makeStorySticky();

        if (mTopHeaderItems.isEmpty()) {
            return;
        }

        mmcItems = StoryUtils.getMMCItems(mItem);
        MMCStoryItem header = StoryUtils.getMMCHeaderStoryItem(mItem, mmcItems, CMGApplication.context, true, isRestart);
        mTopHeaderItems.set(0, header);
        mTopHeaderRecyclerViewAdapter = new StoryRecyclerViewAdapter(mTopHeaderItems);
        mTopHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTopHeaderRecyclerView.setAdapter(mTopHeaderRecyclerViewAdapter);
        mTopHeaderRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Works on mStoryItems and child 0 of mRecyclerView, where a header of item type 1 or 2 is
     * expected; other types only clear isPlaying.
     */
    private void pauseVideo() {
        isPlaying = false;

        if (mStoryItems.size() > 0 && mStoryItems.get(0) instanceof HeaderStoryItem) {
            HeaderStoryItem headerStoryItem = (HeaderStoryItem) mStoryItems.get(0);
            switch (headerStoryItem.getItemType()) {
                // video ad header
                case 1:
                    IMAHeaderViewHolder imaHeaderViewHolder;
                    imaHeaderViewHolder = (IMAHeaderViewHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
                    imaHeaderViewHolder.pause();
                    break;
                // video header
                case 2:
                    VideoHeaderViewHolder videoHeaderViewHolder;
                    videoHeaderViewHolder = (VideoHeaderViewHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
                    videoHeaderViewHolder.pause();
                    break;
            }
        }
    }

    /**
     * isPlaying is set only when a recognised header type is resumed.
     */
    private void resumeVideo() {
        if (mStoryItems.size() > 0 && mStoryItems.get(0) instanceof HeaderStoryItem) {
            HeaderStoryItem headerStoryItem = (HeaderStoryItem) mStoryItems.get(0);
            switch (headerStoryItem.getItemType()) {
                // video ad header
                case 1:
                    isPlaying = true;
                    IMAHeaderViewHolder imaHeaderViewHolder;
                    imaHeaderViewHolder = (IMAHeaderViewHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
                    imaHeaderViewHolder.resume();
                    break;
                // video header
                case 2:
                    isPlaying = true;
                    VideoHeaderViewHolder videoHeaderViewHolder;
                    videoHeaderViewHolder = (VideoHeaderViewHolder) mRecyclerView.getChildViewHolder(mRecyclerView.getChildAt(0));
                    videoHeaderViewHolder.resume();
                    break;
            }
        }
    }

    /**
     * pageLoaded is set on any thread; the check runs on the UI thread.
     */
    @Subscribe
    public void onEvent(StoryPageLoadedEvent storyPageLoadedEvent) {

        if (getActivity() == null) {
            return;
        }

        pageLoaded = true;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (storyPageLoadedEvent.text == null) {
                    return;
                }

                // The event text carries a guid; only the story with that guid reveals its Taboola
                // row, and only when the adapter does not already hold one and the story is not a
                // Nativo ad.
                boolean firstItem = storyPageLoadedEvent.text.equals(mItem.getGuid());
                boolean isNativo = mItem.isNativoAd();

                    if (mStoryRecyclerViewAdapter != null && !mStoryRecyclerViewAdapter.isContainTaboola()) {
                        if (!isNativo) {
                            if (firstItem) {
                                if (taboolaItem != null) {
                                    taboolaItem.setVisible();
                                }
                            }
                        }
                    }

            }
        });
    }

    @Subscribe
    public void onEvent(LiveVideoDestroyedEvent event) {
        isLiveVideoPlaying = false;
    }

    /**
     * Null title, author or section become empty strings before tracking, and the list's scroll
     * position and sizes are sent with the view.
     */
    public static void trackWithChartbeat(RecyclerView listView, String path, String title, String author, String section) {

        if (title == null) {title = "";}
        if (author == null) {author = "";}
        if (section == null) {
            section = "";
        }

        Tracker.trackView(CMGApplication.context, path, title,
                listView.getScrollY(),
                listView.getMeasuredHeight(),
                listView.getHeight(),
                listView.getWidth());

        Tracker.setSections(section);
        Tracker.setAuthors(author);
    }

    /**
     * Same null handling as trackWithChartbeat, but section, author and title are lower-cased and
     * no scroll data is sent; the subdomain comes from the domain_name string.
     */
    public static void trackWithChartbeatNoScroller(String path, String title, String author, String section) {

        if (title == null) {title = "";}
        if (author == null) {author = "";}
        if (section == null) {
            section = "";
        }

        Tracker.setSubdomain(CMGApplication.context.getString(R.string.domain_name));
        Tracker.setSections(section.toLowerCase());
        Tracker.setAuthors(author.toLowerCase());
        Tracker.trackView(CMGApplication.context, path, title.toLowerCase());
    }

    public void resetHeader() {
        destroyVideoHeader();
    }

    /**
     * Only affects stories with videos and a built top header: playback stops and index 0 is
     * replaced by a fresh non-playing MMC header bound through a new adapter.
     */
    private void destroyVideoHeader() {

        if (mTopHeaderItems.size() > 0 && mItem.getVideos().size() > 0) {

            if (videoManager != null) {
                videoManager.stop();
            }

            mmcItems = StoryUtils.getMMCItems(mItem);
            MMCStoryItem header = StoryUtils.getMMCHeaderStoryItem(mItem, mmcItems, CMGApplication.context, false, false);
            mTopHeaderItems.set(0, header);
            mTopHeaderRecyclerViewAdapter = new StoryRecyclerViewAdapter(mTopHeaderItems);
            mTopHeaderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mTopHeaderRecyclerView.setAdapter(mTopHeaderRecyclerViewAdapter);
            mTopHeaderRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the canonical URL when present, otherwise the link, and returns its path; a null item,
     * a missing or malformed URL gives "".
     */
    public static String getViewId(CoreItem mItem) {

        String path = "";

        if (mItem != null) {
            try {
                String surl;
                if (mItem.getCanonical_url() != null && !mItem.getCanonical_url().isEmpty()) {
                    surl = mItem.getCanonical_url();
                } else {
                    surl = mItem.getLink();
                }

                URL url = new URL(surl);
                path = url.getPath();
            } catch (Exception ignored) {
            }
        }

        return path;
    }

    /**
     * Sends a view for this story without scroll data, keyed by the URL path from getViewId.
     */
    public static void sendChartbeat(CoreItem mItem) {

        String viewId = getViewId(mItem);
        String title = mItem.getTitle();
        String author = StoryUtils.getAuthor(mItem);
        String section = mItem.getPrimary_category();

        trackWithChartbeatNoScroller(viewId, title, author, section);
    }

    /**
     * Slides the video header up, leaving a 40 dp strip visible. The first call clears
     * collapseVideoEnabled and, when animate is true, plays the animation; later calls take the
     * else branch and shift the margin directly.
     */
    public void collapseVideo(boolean animate) {
        if (collapseVideoEnabled) {
            collapseVideoEnabled = false;
            // A 600 px header at density 2.0 loses 80 px for the strip, so it moves up 520 px.
            mMeasuredHeight = mHeaderRecyclerView.getMeasuredHeight() - (int) Utils.calculateDpToPixel(40, getActivity());

            if (animate) {
                TranslateAnimation anim = new TranslateAnimation(
                        0.0f, 0.0f,
                        0.0f, -mMeasuredHeight);
                anim.setInterpolator(new DecelerateInterpolator(4));
                anim.setDuration(1650);

                Animation.AnimationListener listener = new Animation.AnimationListener() {
                    public void onAnimationStart(Animation anim) {
                    }

                    public void onAnimationRepeat(Animation anim) {
                    }

                    // A TranslateAnimation only moves the drawing, so the end handler shifts the
                    // top margin by the same distance to keep the header in place, then reports
                    // completion.
                    public void onAnimationEnd(Animation anim) {
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                                mHeaderRecyclerView.getLayoutParams();
                        params.topMargin += -mMeasuredHeight;
                        mHeaderRecyclerView.setLayoutParams(params);
                        isOpen = false;
                        EventBus.getDefault().post(new CollapseCompletedEvent());
                    }
                };
                anim.setAnimationListener(listener);
                mHeaderRecyclerView.startAnimation(anim);
            }
        } else {
            // Applies the shift without animation using the last mMeasuredHeight, and reports
            // completion as the animated path does.
            PercentFrameLayout.LayoutParams params =
                    (PercentFrameLayout.LayoutParams) mHeaderRecyclerView.getLayoutParams();
            params.topMargin += -mMeasuredHeight;
            mHeaderRecyclerView.setLayoutParams(params);
            isOpen = false;
            EventBus.getDefault().post(new CollapseCompletedEvent());
        }

    }

    @Subscribe
    public void onEvent(CollapseVideoEvent collapseVideoEvent) {
    }

    @Subscribe
    public void onEvent(ExpandVideoEvent expandVideoEvent) {
    }

    /* AppBarLayout.OnOffsetChangedListener implementation methods */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }
    /*
     *	Sets the core item.
     *
     *	@param item the item this fragment should display.
     */
    public void setCoreItem(CoreItem item) {
        // Replaces the item parsed in onCreate; later loads, events and analytics read the new
        // one.
        mItem = item;
    }


    /**
     * res is read only for the gai_siteId value of dimension CD23 in getCdValues and
     * initValuesMap.
     */
    public void setResources(Resources res) {
        this.res = res;
    }

    private View getDecorView() {
        return getActivity().getWindow().getDecorView();
    }

    /**
     * FLAG_FULLSCREEN hides the status bar; landscape adds it and returnPortrait clears it.
     */
    protected void enableFullScreen(boolean wantFullScreen) {

        if (wantFullScreen) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    /**
     * Builds the dimensions for follow-tag events with content type "video". CD23 first gets the
     * datasource source, then the site id when res is set.
     */
    private void initValuesMap() {
        valuesMap = new HashMap<>();

        valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), mItem.getDatasource_source());
        valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "video");
        valuesMap.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), mItem.getContentId());
        valuesMap.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(mItem.getPub_date()));
        valuesMap.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(mItem.getUpdateDate()));
        valuesMap.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), AnalyticsHelper.toLowerCase(mItem.getAuthor()));
        if (mItem.getContentVendor() != null)
            valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), mItem.getContentVendor().toLowerCase());
        if (res != null) {
            valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), res.getString(R.string.gai_siteId));
        }
        valuesMap.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(mItem.getVideoKeywords()));
        valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), AnalyticsHelper.toLowerCase(mItem.getTitle()));
        valuesMap.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(),"cmg");
        valuesMap.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(),getResources().getString(R.string.gai_siteFormat));
    }

    /**
     * The event fills its dimensions when asked: initValuesMap, then the keys "&cm9", "&ea" with
     * eventCategory, "&el" with a follow or unfollow label, "&ec" with "app: interaction" and CD56
     * with appInteration. Both this and getCdValues write the valuesMap field, so each replaces
     * the other's map.
     */
    private void sendGA360FTLEvent(final String eventCategory, final String appInteration, final String keyword, final boolean follow) {
        NewsEvent ftlEvent = new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                initValuesMap();

                valuesMap.put("&cm9","1");
                valuesMap.put("&ea", eventCategory);
                if (follow) {
                    valuesMap.put("&el", "tv: app: follow the lead: " + AnalyticsHelper.formatFTLTags(keyword));
                } else {
                    valuesMap.put("&el", "tv: app: unfollow the lead: " + AnalyticsHelper.formatFTLTags(keyword));
                }
                valuesMap.put("&ec", "app: interaction");
                valuesMap.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), appInteration);
                return valuesMap;
            }
        };
        AnalyticsManager.getInstance(mRecyclerView.getContext()).sendAnalyticEvent(ftlEvent, true);
    }

    /**
     * Falls back to "" when no story is set.
     */
    @Override
    public String pageName() {
        if (mItem != null)
            return mItem.getTitle();
        return "";
    }

    /**
     * Rebuilds valuesMap on each call with content type "article". A null title is first replaced
     * with "" on the item itself before the map is built.
     */
    @Override
    public HashMap<String, String> getCdValues() {

        if (mItem.getTitle() == null) {
            mItem.setTitle("");
        }
        valuesMap = new HashMap<>();
        if (res != null) {
            valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), res.getString(R.string.gai_siteId));
        }

        valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "article");

        valuesMap.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), mItem.getContentId());
        valuesMap.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(mItem.getPub_date()));
        valuesMap.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(mItem.getUpdateDate()));

        if (mItem != null && mItem.getAuthor() != null)
            valuesMap.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), mItem.getAuthor().toLowerCase());

        if (mItem != null && mItem.getContentVendor() != null)
            valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), mItem.getContentVendor().toLowerCase());

        if (mItem != null && mItem.getContentType() != null)
            valuesMap.put(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), mItem.getContentType());

        valuesMap.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), mItem.getContentId()) ;
        valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), mItem.getDatasource_source()) ;
        valuesMap.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(mItem.getContentKeywords()));
        // CD51 is "video" whenever the videos list exists, even when it is empty.
        if (mItem.getVideos() != null) {
            valuesMap.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(),"video");
        }
        valuesMap.put(GaiDimensionKey.CD24_CONTENT_CMS.getMapKey(),mItem.getDatasource_source());
        if (mItem.getTitle() != null) {
            valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), mItem.getTitle().toLowerCase());
        } else {
            valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(),"");
        }
        return valuesMap;
    }

    /**
     * Falls back to "uncategorized" when there is no item or its primary category is empty.
     */
    @Override
    public String getPrimaryCategory() {
        if (mItem != null && !mItem.getPrimary_category().isEmpty()) {
            return mItem.getPrimary_category();
        } else {
            return "uncategorized";
        }
    }
}
