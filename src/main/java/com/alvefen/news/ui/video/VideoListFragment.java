/*
 * Hosts a video screen with a player area on top and a vertically scrolling list of video rows
 * beneath it. initNewsFeeds reads the video navigation model and fetches each data source's items
 * with RxJava into sections, one VideoSubList per emitted list. After a short delay it picks a row
 * and video and calls playItem, which goes through getVideo to injectVideoFragment to place a
 * VideoFragment in the player slot. The fields rowIndex, identifierIndex, selectedIndex and
 * currentSelectedVideoPosition are shared by every path and together say which row and video are
 * current. EventBus events, registered in onAttach and dropped in onDetach, drive selection,
 * autoplay, pause and ad layout changes, while orientation changes switch between a portrait split
 * view and full-screen video or list.
 */
package com.alvefen.news.ui.video;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.config.FragmentFactory;
import com.alvefen.news.entities.VideoSubList;
import com.alvefen.cms.entity.core.Events;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.AdChangeEvent;
import com.alvefen.news.events.AdLayoutSizeChangeEvent;
import com.alvefen.news.events.AutoplayVideoEvent;
import com.alvefen.news.events.NavigateToHomeEvent;
import com.alvefen.news.events.OrientationChange;
import com.alvefen.news.events.OrientationChangeBack;
import com.alvefen.news.events.ResetAdLoadBoolEvent;
import com.alvefen.news.events.ShowFullScreenVideoListEvent;
import com.alvefen.news.events.VideoListSVEvent;
import com.alvefen.news.events.VideoPauseEvent;
import com.alvefen.news.events.VideoPlayingEvent;
import com.alvefen.news.events.VideoSelectionEvent;
import com.alvefen.news.manager.AdsManager;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.ui.helper.FTLModalCallback;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.utils.Utils;
import com.alvefen.news.views.SnappingLinearLayoutManager;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Displays a video player and a list of videos to choose from.
 */
public class VideoListFragment extends BaseVideoFragment implements
        AdapterView.OnItemClickListener, ScreenViewAnalytics {

    /**
     * Shared-preferences key holding the most recent video deep link; initNewsFeeds writes it when
     * a deep link arrives and reads it back otherwise.
     */
    public static final String VOD_DEEP_LINK_PREF = "vod deep link pref";
    /**
     * Static, so its value is shared by all instances; findDataSource and the deep-link path in
     * initNewsFeeds set it, and onDestroy clears it.
     */
    private static boolean forceUnmute; //used for when starting at live stream or weather

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys: param4 holds the ad tag, param5 the navigation item as JSON, param6 the
     * preselected video index and param7 the deep-link video id; onCreate reads them back.
     */
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";
    /**
     * Data source name that marks an item as a live stream; getVideo treats such items as playable
     * without videos, and injectVideoFragment builds a live selection with the scrubber variant
     * for them.
     */
    private static final String LIVE_STREAM = "live_streams";
    /**
     * Stays null when created through the deep-link factory, which stores a null JSON string.
     */
    private NavigationModel.Item navigationItem = null;
    private String deepLinkVideoId;
    /**
     * Ad tag sent with AdChangeEvent; initNewsFeeds falls back to the banner ad unit string
     * resource, and injectVideoFragment and VideoSelectionEvent may replace it.
     */
    private String adTag;
    private final String TAG = this.getClass().getSimpleName();

    private VideoPlayerUI videoPlayerUI;
    private VideoManager videoManager;
    /**
     * The VideoFragment currently in the player slot, or null when nothing is playing; orientation
     * handling and removeVideo branch on this.
     */
    private VideoFragment videoFragment;
    private FrameLayout mainVideoFrameLayout;
    private VideoListCategoryAdapter rAdapter;
    /**
     * Filled in arrival order by the feed subscriber; rows are addressed by rowIndex and videos
     * within a row by position.
     */
    private List<VideoSubList> sections;          // The list of items (videos)
    private List<String> videoData;
    /**
     * Items of the first section of the video navigation model; a position in it (identifierIndex)
     * is also used as a row index into sections.
     */
    private List<NavigationModel.Item> identifiersList;
    private View view;                      // Main view of the fragment
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView clickableSurface;
    private ImageView playImage;

    private String dataSourceName = "";
    /**
     * Title of the last item that went through injectVideoFragment, used to decide whether ads
     * should refresh.
     */
    private String currentTitle = "";

    private TextView popupModalMessage;
    private RelativeLayout popupModal;
    private TextView popupModalTagText;
    private Animation popAnimationUp, popAnimationDown;
    /**
     * Timer thread that hides the popup four seconds after it finishes sliding up; starting a new
     * one interrupts the previous one.
     */
    private Thread popupThread;
    /**
     * Optional extra data source from setDataSource; when findDataSource makes no choice,
     * initNewsFeeds marks usesExtraVideo and this source's URL is played as a live video.
     */
    private DataSourceModel.DataSource dataSource;

    /**
     * When true, the end of the slide-down animation shows the queued nextTagName and
     * nextPopupMessage instead of hiding the popup.
     */
    private boolean showPopUp = false;
    private String nextPopupMessage;
    private String nextTagName;

    /**
     * Position of the video to play within the current row; -1 means none was chosen, which makes
     * the initial load decide by the autoplay setting.
     */
    private int selectedIndex = -1;
    /**
     * Position of the matched data source in identifiersList, used as the starting row.
     */
    private int identifierIndex = 0;
    /**
     * Row of the current video; playItem reads it directly when overrideScroll is true.
     */
    private int rowIndex = 0;
    private int currentSelectedVideoPosition;
    /**
     * When true, the next playItem plays a synthetic item built from dataSource instead of a list
     * entry, then clears the flag.
     */
    boolean usesExtraVideo = false;
    /**
     * Layout params the player had before going full screen, captured once so portrait can restore
     * them.
     */
    private ViewGroup.LayoutParams videoLayoutPortraitParams;
    private OverlaySkipAdButtonController mOverlaySkipAdButtonController;

    //navigation item this list was opened with
    private Object navigationSource;

    //Manually play live video
    private boolean forceLive = false;

    private RelativeLayout liveIcon;
    private boolean isAutoAdvance = false; //set when the next video is played automatically
    /**
     * Set right after the first ad request so the next AdLayoutSizeChangeEvent is ignored once
     * instead of re-scrolling the list.
     */
    private boolean justDidFirstAdLoad = false;

    /**
     * Deep link remembered in preferences from an earlier launch; read only when no new deep link
     * was passed, and appended as an extra row if no loaded row holds it.
     */
    private String storedDeepLink;
    public VideoListFragment(){
    }

    /**
     * Serialises the navigation item to JSON with Gson because the argument bundle stores it as a
     * string; no index is stored, so onCreate leaves selectedIndex at -1.
     */
    public static VideoListFragment newInstance(NavigationModel.Item item, String adTag) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();

        args.putString(ARG_PARAM5, new Gson().toJson(item));
        args.putString(ARG_PARAM4, adTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the two-argument form, plus a preselected video index that becomes selectedIndex.
     */
    public static VideoListFragment newInstance(NavigationModel.Item item, String adTag, int index) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();

        args.putString(ARG_PARAM5, new Gson().toJson(item));
        args.putString(ARG_PARAM4, adTag);
        args.putInt(ARG_PARAM6, index);
        fragment.setArguments(args);
        return fragment;
    }

    // deep link constructor
    public static VideoListFragment newInstance(String adTag, int index, String deepLinkVideo) {
        // With a null navigation item, onCreate leaves dataSourceName empty, so findDataSource
        // takes the live branch whenever index is not -1; deepLinkVideo is later looked up among
        // the loaded rows by initNewsFeeds.
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();

        args.putString(ARG_PARAM5, null);
        args.putString(ARG_PARAM4, adTag);
        args.putInt(ARG_PARAM6, index);
        args.putString(ARG_PARAM7, deepLinkVideo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Has to be called before onCreateView for initNewsFeeds to see it when choosing between the
     * navigation rows and the extra video.
     */
    public void setDataSource(DataSourceModel.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOverlaySkipAdButtonController = new OverlaySkipAdButtonController();
        if (getArguments() != null) {
            // A missing JSON string leaves navigationItem null rather than handing null to Gson.
            navigationItem = getArguments().getString(ARG_PARAM5) != null ? new Gson().fromJson(getArguments().getString(ARG_PARAM5), NavigationModel.Item.class) : null;
            adTag = getArguments().getString(ARG_PARAM4);
            // Falls back to -1 when the factory stored no index.
            selectedIndex = getArguments().getInt(ARG_PARAM6, -1);
            deepLinkVideoId = getArguments().getString(ARG_PARAM7, null);
        }
        // Send SV
        if(getActivity() != null) {
            // Guarded because getActivity returns null when the fragment is not attached.
            AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this);
        }
        if (navigationItem != null) {
            navigationSource = navigationItem;
            dataSourceName = navigationItem.getDataSourceIdentifier();
        }
    }

    /**
     * Chooses the starting row and returns true when it made a choice. A name containing "live",
     * or an empty name with a preset index, sends the page to row 0 with the index defaulting to
     * 0. Otherwise the name is matched exactly against identifiersList; on a match identifierIndex
     * becomes that position, weather sources force the first video, and weather and live sources
     * call forceMute. Example: an empty name with selectedIndex 3 gives identifierIndex 0, keeps
     * selectedIndex 3 and returns true even if no identifier matches.
     */
    private boolean findDataSource() {
        boolean didHackDataSource = false;
        if (dataSourceName.contains("live") || (dataSourceName.equals("") && selectedIndex != -1)) {
            forceUnmute = true;
            identifierIndex = 0;
            didHackDataSource = true;
            if (selectedIndex == -1) {
                selectedIndex = 0;
            }
            //Force live
        }
        // Loads the identifiers from the configuration for calls made before initNewsFeeds has
        // stored them.
        if (identifiersList == null) {
            NavigationModel navigationModel = ConfigurationManager.getInstance().getVideoListNavigationModel();
            if (navigationModel != null) {
                identifiersList = navigationModel.getSections().get(0).getItems();
            }
        }
        // Without a navigation model only the live or empty-name decision above applies.
        if (identifiersList == null) {
            return didHackDataSource;
        }
        for (int i = 0; i < identifiersList.size(); i++) {
            if (identifiersList.get(i).getDatasourceIdentifier().equals(dataSourceName)) {
                identifierIndex = i;
                String identifier = identifiersList.get(i).getDatasourceIdentifier();
                if (identifier.toLowerCase().contains("weather")) {
                    selectedIndex = 0; //Force slot at position 0
                    forceUnmute = true;
                    // videoManager must already be set, which onCreateView does before
                    // initNewsFeeds reaches this method.
                    videoManager.forceMute(true);
                } else if (identifier.toLowerCase().contains("live")) {
                    //Force live
                    forceUnmute = true;
                    videoManager.forceMute(true);
                }
                didHackDataSource = true;
                break;
            }
        }
        return didHackDataSource;
    }

    // should find proper video w/ daiurl or video url / canonical url
    private boolean findVideo(String videoUrl) {
        // Searches every row for an item whose canonical URL or daiUrl contains videoUrl and, on a
        // hit, sets selectedIndex and rowIndex and clears usesExtraVideo. The break leaves only
        // the inner loop, so later rows are still scanned and a hit there replaces an earlier one;
        // within a row the first hit wins. Example: a hit at the third item of row 1 gives
        // rowIndex 1 and selectedIndex 2. Null or empty input, or null sections, returns false.
        boolean didHackVideo = false;
        if (videoUrl != null && !videoUrl.isEmpty()) {
            if (sections != null) {
                int rowPosition = 0;
                int position = 0;
                for (VideoSubList list : sections) {
                    if (list == null) continue;
                    for( CoreItem item : list.videoList) {
                        if ((item.getCanonical_url() != null && item.getCanonical_url().contains(videoUrl))
                                || (item.getDaiUrl() != null && item.getDaiUrl().contains(videoUrl))) {
                            selectedIndex = position;
                            rowIndex = rowPosition;
                            didHackVideo = true;
                            usesExtraVideo = false;
                            break;
                        }
                        position = position + 1;
                    }
                    // position counts within a row, so it restarts at 0 for each row.
                    position = 0;
                    rowPosition = rowPosition + 1;
                }
            }
        }
        return didHackVideo;
    }

    /**
     * Refreshes dataSourceName from the navigation item and sends another screen view; it uses the
     * player layout's context, so the view must already have been created.
     */
    @Subscribe
    public void onEvent(VideoListSVEvent event) {
        if (navigationItem != null) {
            navigationSource = navigationItem;
            dataSourceName = navigationItem.getDataSourceIdentifier();
        }
        AnalyticsManager.getInstance(mainVideoFrameLayout.getContext()).sendScreenViewAnalytics(this);
    }

    /**
     * Inflates the layout, finds the player, slate, live icon and list views, starts the feed
     * load, and wires the popup animations into a show, wait and hide cycle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_video_list, container, false);
        mainVideoFrameLayout = view.findViewById(R.id.videoMainLayout);
        clickableSurface = view.findViewById(R.id.clickableSurface);
        liveIcon = view.findViewById(R.id.live_view);
        // Tapping the slate plays the first video of the identifierIndex row as a user action,
        // through onItemClick with position 0.
        clickableSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(null, null, 0, -1L);
            }
        });

        playImage = view.findViewById(R.id.playImage);

        recyclerView = view.findViewById(R.id.list);

        // configure video player controls
        videoManager = VideoManager.getInstance(recyclerView.getContext());
        // Has to come after videoManager is assigned and the player and list views are found,
        // since findDataSource calls forceMute and the feed callbacks use those views.
        initNewsFeeds();
        popupModalMessage = view.findViewById(R.id.modal_text);
        popupModal = view.findViewById(R.id.popup_modal);
        View modalCloseX = view.findViewById(R.id.modal_close_x);
        popupModalTagText = view.findViewById(R.id.modal_tag_name);
        popAnimationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_modal_up);
        // The end of the slide-up starts the four-second auto-hide timer.
        popAnimationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //animation end inside thread to run for a period of time to show
                if (popupThread != null) {
                    // Interrupting the previous timer makes its sleep throw, so it never hides a
                    // popup that was shown again afterwards.
                    popupThread.interrupt();
                }

                popupThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 4000 ms of visible time before hiding; the hide is posted to the UI
                            // thread because views may only be changed there.
                            Thread.sleep(4000);
                            // Skipped when the fragment has been detached during the wait.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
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
                // A message queued by showPopupModal while the popup was visible is shown now by
                // sliding back up, so one message replaces another with a down-then-up animation.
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
        modalCloseX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupModal();
            }
        });
        // An empty listener makes the popup clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        popupModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return view;
    }

    /**
     * Resumes the injected video and sets the orientation lock: portrait only in the newspaper
     * app, otherwise free rotation.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoFragment != null) {
            videoFragment.resumeVideo();
        }
        int lock = Utils.isNewspaperApp(getActivity().getApplicationContext()) ?
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        getActivity().setRequestedOrientation(lock);
    }

    /**
     * Stops and releases the player, restores the action bar and portrait orientation, then tears
     * down the video fragment.
     */
    @Override
    public void onDestroy() {
        if (videoManager != null) {
            videoManager.stop();
            videoManager.killPlayer();
        }
        EventBus.getDefault().post(Events.SHOW_ACTION_BAR);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (videoFragment != null) {
            // Clearing the removal callback first means the torn-down fragment can no longer reach
            // removeVideo on this fragment.
            videoFragment.setRemoveCallback(null);
            videoFragment.onStop();
            // Exceptions from destroying the child fragment are swallowed so this fragment's own
            // teardown still runs.
            try {
                videoFragment.onDestroy();
            } catch (Exception ignored) {
            }
        }
        //reset statics
        forceUnmute = false;
        super.onDestroy();
    }

    /**
     * Landscape shows the video full screen, or the list full screen when nothing is playing;
     * portrait restores the toolbar and the saved player size, then rebuilds the list position
     * once layout has run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideToolBar();
            if (videoFragment != null) {
                showFullScreenVideo();
            } else {
                mainVideoFrameLayout.setVisibility(View.GONE);
                PercentRelativeLayout.LayoutParams recyclerViewLayoutParams = new PercentRelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                recyclerView.setLayoutParams(recyclerViewLayoutParams);
                // The outer container's margins are zeroed so the list uses the whole screen.
                FrameLayout.LayoutParams viewPagerLayoutParams = (FrameLayout.LayoutParams) getActivity().findViewById(R.id.full_screen_without_actionbar)
                        .getLayoutParams();
                viewPagerLayoutParams.setMargins(0, 0, 0, 0);
                getActivity().findViewById(R.id.full_screen_without_actionbar).setLayoutParams(viewPagerLayoutParams);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showToolBar();
            // Only present once showFullScreenVideo has saved them; otherwise the player keeps its
            // current params.
            if (videoLayoutPortraitParams != null)
                mainVideoFrameLayout.setLayoutParams(videoLayoutPortraitParams);
            // The rest waits for a layout pass so the player has its portrait size before the list
            // is placed below it; the listener removes itself, so it runs once.
            mainVideoFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int lock = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

                    PercentRelativeLayout.LayoutParams recyclerViewLayoutParams = new PercentRelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    recyclerViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.videoMainLayout);
                    // An 8 dp bottom margin, converted to pixels by Utils.getDp.
                    recyclerViewLayoutParams.setMargins(0, 0, 0, Utils.getDp(recyclerView.getContext(), 8));
                    recyclerView.setLayoutParams(recyclerViewLayoutParams);
                    // With a video playing, the list is shown again, scrolled to the current row
                    // and marked at the current position.
                    if (videoFragment != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        lock = Utils.isNewspaperApp(getActivity().getApplicationContext()) ?
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                        getActivity().setRequestedOrientation(lock);
                        recyclerView.smoothScrollToPosition(rowIndex);
                        rAdapter.advanceScrollPosition(rowIndex, currentSelectedVideoPosition);
                        rAdapter.showNowPlaying(rowIndex, currentSelectedVideoPosition);
                    } else {
                        // its not playing anything
                        mainVideoFrameLayout.setVisibility(View.VISIBLE);
                        // With nothing playing, the player area returns showing the current row's
                        // slate, and OrientationChangeBack is posted.
                        loadSlateImage(rowIndex);
                        EventBus.getDefault().post(new OrientationChangeBack());
                    }
                    mainVideoFrameLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Requires the host to be HomeActivity, because of the cast.
     */
    private void showToolBar() {
        ((HomeActivity) getActivity()).showActionBar(false);
    }

    /**
     * Posts OrientationChange, switches the window to full screen, hides the toolbar, logo,
     * hamburgerClickArea and support action bar, and posts HIDE_ACTION_BAR for other listeners.
     */
    private void hideToolBar() {
        EventBus.getDefault().post(new OrientationChange());
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().findViewById(R.id.my_awesome_toolbar).setVisibility(View.GONE);
        EventBus.getDefault().post(Events.HIDE_ACTION_BAR);
        getActivity().findViewById(R.id.inAppLogo).setVisibility(View.GONE);
        getActivity().findViewById(R.id.hamburgerClickArea).setVisibility(View.GONE);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    /**
     * Captures the portrait layout params only the first time, so repeated landscape switches do
     * not overwrite them with full-screen params, then hides the list and stretches the player to
     * fill its parent.
     */
    private void showFullScreenVideo() {
        if(videoLayoutPortraitParams == null) {
            videoLayoutPortraitParams = mainVideoFrameLayout.getLayoutParams();
        }
        mainVideoFrameLayout.getMeasuredHeight();
        recyclerView.setVisibility(View.GONE);
        PercentRelativeLayout.LayoutParams videoLayoutParams = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainVideoFrameLayout.setLayoutParams(videoLayoutParams);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) getActivity()
                .findViewById(R.id.full_screen_without_actionbar).getLayoutParams();
        frameLayoutParams.setMargins(0, 0, 0, 0);
        getActivity().findViewById(R.id.full_screen_without_actionbar).setLayoutParams(frameLayoutParams);
        // Requesting layout and invalidating makes the slate view redraw at the new size.
        clickableSurface.requestLayout();
        clickableSurface.invalidate();
    }

    /**
     * autoplay next video
     */
    @Subscribe
    public void onEvent(AutoplayVideoEvent event) {
        // Marks the next injected video as auto-advanced before the adapter plays the given
        // position in the current row; a manual selection later clears the flag.
        isAutoAdvance = true;
        rAdapter.playVideo(rowIndex, event.getPosition());
    }

    /**
     * Resolves what to play from the event. With no video URL, no daiUrl from a data source and no
     * data source string, it plays the event's row and position directly. Otherwise it tries, in
     * order, the daiUrl, the data source's base URL plus path, then the data source string through
     * findDataSource, and finally plays with overrideScroll true, so the rowIndex set here is the
     * one used.
     */
    @Subscribe
    public void onEvent(VideoSelectionEvent event) {
        // if orientation is landscape, go full screen, else part screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                mainVideoFrameLayout.getVisibility() == View.GONE) {
            showFullScreenVideo();
        }
        if (event.isWasManualPlayer()) {
            isAutoAdvance = false;
        }
        mainVideoFrameLayout.setVisibility(View.VISIBLE);
        currentSelectedVideoPosition = event.getPosition();
        boolean hasVideoUrl = false;
        boolean hasDataSourceString = false;
        boolean hasDataSourceHack = false;
        String daiId  = null;
        //take the dai url from the data source when it has a base url and path
        if (event.getDataSource() != null
                && event.getDataSource().getBaseUrl() != null && !event.getDataSource().getBaseUrl().isEmpty()
                && event.getDataSource().getPath() != null && !event.getDataSource().getPath().isEmpty()
                ) {
            // The daiUrl is taken only when base URL and path are both non-empty.
            daiId = event.getDataSource().getDaiUrl();
        }

        if ((event.getVideoUrl() != null  && !event.getVideoUrl().isEmpty()) || daiId != null) {
            hasVideoUrl = true;
        }
        if (event.getDataSourceString() != null && !event.getDataSourceString().isEmpty()) {
            hasDataSourceString = true;
        }
        if (!hasVideoUrl && !hasDataSourceString) {
            //simple line item clicked
            playItem(event.getRow(), event.getPosition(), event.isAutoPlay(), event.isInit());
        } else if (hasVideoUrl || hasDataSourceString) {
            if (hasVideoUrl) {
                if (daiId != null && !daiId.isEmpty()) {
                    hasDataSourceHack = findVideo(daiId);
                    if (!hasDataSourceHack && event.getDataSource() != null) {
                        hasDataSourceHack = findVideo(event.getDataSource().getBaseUrl() + event.getDataSource().getPath());
                        if (!hasDataSourceHack) {
                            dataSourceName = event.getDataSourceString();
                            if (dataSourceName != null) {
                                hasDataSourceHack = findDataSource();
                                // findDataSource sets only identifierIndex, so the row is copied
                                // from it.
                                rowIndex = identifierIndex;
                            }
                        }
                    }
                } else {
                    // On no match, selectedIndex and rowIndex keep the values they already had.
                    findVideo(event.getVideoUrl());
                }
            } else {
                dataSourceName = event.getDataSourceString();
                hasDataSourceHack = findDataSource();
                rowIndex = identifierIndex;
            }
            if (event.getAdTag() != null && !event.getAdTag().isEmpty()) {
                adTag = event.getAdTag();
            }
            // Clamped because selectedIndex starts at -1 when no index was passed.
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            if (rowIndex < 0) {
                rowIndex = 0;
            }
            playItem(rowIndex, selectedIndex, true, false);
        }
    }

    //play video
    private void playItem(int row, int position, boolean overrideScroll, boolean preloadOnly) {
        // overrideScroll false means a user choice, which marks the mute control as touched and
        // takes row as the new rowIndex; true keeps the current rowIndex and ignores row, so
        // callers set rowIndex first. preloadOnly is handed to getVideo and only prepares the
        // slate.
        if (!overrideScroll) {
            videoManager.setHasUserInteractedWithMute(true);
        }
        if (sections != null && !sections.isEmpty()) {
            // The live icon is hidden for every play; resetVideoPage can show it again.
            if (liveIcon != null) {
                liveIcon.setVisibility(View.INVISIBLE);
            }
            if (!overrideScroll) {
                rowIndex = row;
            }
            // A stale rowIndex beyond the last row wraps to the first row.
            if (rowIndex >= sections.size()) {
                rowIndex = 0;
            }
            // Position overflow moves to the first video of the next row. Example: with 3 rows and
            // 5 videos in row 2, row 2 position 5 becomes row 3 position 0, which fails the row
            // check below, so resetVideoPage runs.
            if (position >= sections.get(rowIndex).videoList.size()) {
                rowIndex = rowIndex + 1;
                position = 0;
            }
            if (overrideScroll) {
                recyclerView.smoothScrollToPosition(rowIndex);
            }
            currentSelectedVideoPosition = position;
            if (videoManager != null) {
                videoManager.setAutoPlayPosition(position);
            }
            // One-shot extra video: a synthetic item whose only video has the data source's base
            // URL plus path as url and its daiUrl as provider id; shouldGetVideos is false so
            // nothing is fetched. With forceLive set by the initial load, injectVideoFragment
            // builds a live selection for it.
            if(usesExtraVideo && dataSource != null) {
                // play the extra video given by the data source
                CoreItem item;
                usesExtraVideo = false;
                final CoreItem scopedItem = item = new CoreItem();
                item.setShouldGetVideos(false);
                item.setDatasource_source("");
                List<CoreVideo> coreVideo = new ArrayList<>();
                CoreVideo video = new CoreVideo();
                video.setUrl(dataSource.getBaseUrl() + dataSource.getPath());
                video.setProvider_id(dataSource.getDaiUrl());
                coreVideo.add(video);
                item.setVideos(coreVideo);
                videoManager.setHasUserInteractedWithMute(true);
                injectVideoFragment(scopedItem,null, false, true);
            } else if (rowIndex < sections.size()) {
                getVideo(rowIndex, currentSelectedVideoPosition, preloadOnly, overrideScroll);
                if (rAdapter != null) {
                    rAdapter.showNowPlaying(rowIndex, position);
                    recyclerView.smoothScrollToPosition(rowIndex);
                    rAdapter.advanceScrollPosition(rowIndex, currentSelectedVideoPosition);
                    // Only rows with a bound view holder are updated: the current row shows a
                    // one-based counter, so position 2 in a row whose getCountAtSection is 12
                    // reads 3/12, and other rows hide it.
                    for(int i = 0; i < rAdapter.getItemCount(); i++){
                        VideoListCategoryAdapter.SubVideoListHolder holder = (VideoListCategoryAdapter.SubVideoListHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            if (i != rowIndex) {
                                holder.counter.setVisibility(View.GONE);
                                holder.counterBox.setVisibility(View.INVISIBLE);
                            } else {
                                holder.counter.setVisibility(View.VISIBLE);
                                holder.counterBox.setVisibility(View.VISIBLE);
                                holder.counter.setText(
                                        (currentSelectedVideoPosition + 1) + "/" + rAdapter.getCountAtSection(rowIndex)
                                );
                            }
                        }
                    }
                }
            } else {
                // The row ran past the end of the list, so the page goes back to its starting row.
                resetVideoPage();
            }
        }
    }

    /**
     * Without a navigation model it only shows an error text over the player's parent. Otherwise
     * it records or restores the deep link, chooses the starting row with findDataSource, decides
     * whether the extra data-source video is used, then loads every item of the first navigation
     * section in order and builds the list once all have completed.
     */
    protected void initNewsFeeds() {
        // Default ad tag from the banner ad unit string resource when none was passed.
        if (adTag == null) {
            adTag = getActivity().getResources().getString(R.string.banner_ad_unit_id);
        }
        // Recreated on each call so rows from an earlier load are not kept.
        sections = new ArrayList<>();
        NavigationModel navigationModel = ConfigurationManager.getInstance().getVideoListNavigationModel();
        if (navigationModel == null) {
            RelativeLayout relativeLayout = (RelativeLayout) mainVideoFrameLayout.getParent();
            TextView textView = new TextView(getActivity());
            textView.setText("Could not load video list. This app is probably missing a Amplify json file in the config");
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(16, 16, 16, 16);
            layoutParams.alignWithParent = true;
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.black));
            relativeLayout.addView(textView);
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // commit writes synchronously, so the link is stored before loading continues.
            if(deepLinkVideoId != null){
                // there was an explicit deep link, we want to set that link in memory as the last seen
                prefs.edit().putString(VOD_DEEP_LINK_PREF, deepLinkVideoId).commit();
            } else {
                // no deep link, so get the video from memory
                storedDeepLink = prefs.getString(VOD_DEEP_LINK_PREF, null);
            }

            identifiersList = navigationModel.getSections().get(0).getItems();
            //choose a section
            boolean found = findDataSource();
            // The extra video is used only when setDataSource supplied a data source and
            // findDataSource made no choice.
            if (found || dataSource == null) {
                usesExtraVideo = false;
            } else {
                usesExtraVideo = true;
            }
            // Rows after the first do not show the live icon.
            if (identifierIndex > 0) {
                if (liveIcon != null) {
                    liveIcon.setVisibility(View.INVISIBLE);
                }
            }
            // concatMap subscribes to each item's feed only after the previous one completes, so
            // lists reach onNext in navigation order and row indexes line up with identifiersList;
            // subscription work runs on the io scheduler and callbacks on the main thread.
            Observable.from(navigationModel.getSections().get(0).getItems())
                    .concatMap((NavigationModel.Item item) -> MappingManager.getInstance().getStoriesWithHeadersByDatasource(item))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .
                            subscribe(new Subscriber<List<CoreItem>>() {
                                @Override
                                public void onCompleted() {

                                    // A new deep link forces mute and selects its row and column
                                    // when a loaded row holds it; otherwise it gets a row of its
                                    // own at the end and is selected there.
                                    if (deepLinkVideoId != null) {

                                        forceUnmute = true;
                                        videoManager.forceMute(true);
                                        int[] rowCol = getExistingRowCol(deepLinkVideoId);

                                        int row = rowCol[0];
                                        int col = rowCol[1];

                                        if (row > -1) {
                                            identifierIndex = row;
                                            selectedIndex = col;
                                        } else {
                                            // the video is not in any list, so give it a row of its own
                                            addDeepLinkRow(deepLinkVideoId);
                                            identifierIndex = sections.size() - 1;
                                            selectedIndex = 0;
                                        }

                                    }


                                    // A remembered link missing from every row is appended as a
                                    // last row but not selected.
                                    if(storedDeepLink != null) {
                                        int[] rowCol = getExistingRowCol(storedDeepLink);
                                        // if the storeddeeplink is not a part of the list, add it in the end.
                                        if(rowCol[0] == -1) {
                                            addDeepLinkRow(storedDeepLink);
                                        }
                                    }

                                    // A matching list entry for the extra data source sets
                                    // selectedIndex and rowIndex and cancels the extra video.
                                    if (dataSource != null) {
                                        findVideo(dataSource.getBaseUrl() + dataSource.getPath());
                                    }

                                    // The slate is prepared here only for list playback; the extra
                                    // video has no list item to show.
                                    if (!usesExtraVideo) {
                                        loadSlateImage(identifierIndex);
                                    }
                                    final FTLModalCallback modalCallback = new FTLModalCallback() {
                                        @Override
                                        public void showPopupModalCallback(String nextTagName, boolean isSubscribed) {
                                            showPopupModal(nextTagName, isSubscribed);
                                        }

                                        @Override
                                        public void showDialogModal() {
                                            ((HomeActivity) getActivity()).showFTLDialogModal();
                                        }
                                    };

                                    rAdapter = new VideoListCategoryAdapter(sections);
                                    final VideoListScrollCallback videoListScrollCallback = new VideoListScrollCallback() {
                                        @Override
                                        public void scrollToPosition(int position) {
                                            // Positions within four of the end jump to the last
                                            // row instead; with 10 rows, position 7 scrolls to 9.
                                            if (position < rAdapter.getItemCount() - 4) {
                                                recyclerView.setAdapter(rAdapter);
                                                recyclerView.scrollToPosition(position);
                                            }
                                            else {
                                                recyclerView.setAdapter(rAdapter);
                                                recyclerView.scrollToPosition(rAdapter.getItemCount() - 1);
                                            }
                                        }
                                    };
                                    // The starting row is the one findDataSource or the deep link
                                    // chose.
                                    rowIndex = identifierIndex;
                                    recyclerView.setLayoutManager(new SnappingLinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
                                    recyclerView.setAdapter(rAdapter);
                                    // After a 1000 ms pause on a background thread, the first play
                                    // is posted to the UI thread; a detached fragment skips it.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SystemClock.sleep(1000);
                                            if(getActivity() == null){
                                                return;
                                            }

                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    rowIndex = identifierIndex;

                                                    // A preset or deep-linked index plays directly;
                                                    // otherwise the autoplay setting decides between
                                                    // playing the first video and only preparing the
                                                    // slate of row 0, and the extra video is played as
                                                    // live through forceLive.
                                                    if (selectedIndex != -1) {
                                                        recyclerView.smoothScrollToPosition(identifierIndex);

                                                        playItem(rowIndex, selectedIndex, true, false);
                                                    } else {
                                                        recyclerView.smoothScrollToPosition(identifierIndex);

                                                        if (!usesExtraVideo) {
                                                            if (Utils.shouldAutoPlay(mainVideoFrameLayout.getContext())) {
                                                                playItem(identifierIndex, 0, true, false);
                                                            } else {
                                                                getVideo(0, 0, true, false);
                                                            }
                                                        } else if(usesExtraVideo) {
                                                            forceLive = true;
                                                            playItem(0,selectedIndex,true,false);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                    mainVideoFrameLayout.setVisibility(View.VISIBLE);
                                    // Marks this as the first ad request, so the layout size
                                    // change it causes does not re-scroll the list.
                                    justDidFirstAdLoad = true;
                                    AdChangeEvent adChangeEvent = new AdChangeEvent();
                                    adChangeEvent.setAdTag(adTag);
                                    adChangeEvent.setShowAd(true);
                                    adChangeEvent.setFragment(TAG);
                                    // Contextual ad URL for the fixed section name "news videos".
                                    adChangeEvent.setUrl(AdsManager.getContextualAdTag(mainVideoFrameLayout.getContext(), "news videos"));
                                    EventBus.getDefault().post(adChangeEvent);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    cancelSwipRefresh();
                                    if (getActivity() != null) {
                                        Utils.displayError(getActivity(), getResources().getString(R.string.data_error));
                                    }
                                }

                                @Override
                                public void onNext(List<CoreItem> coreItems) {
                                    // The first element of each feed is a header whose title names
                                    // the row; it is removed before filtering.
                                    String title = coreItems != null && coreItems.size() > 0 ? coreItems.get(0).getTitle() : "";
                                    VideoSubList videoList = null;
                                    List<CoreItem> itemList = null;

                                    coreItems.remove(0);
                                    itemList = new ArrayList<>();
                                    for (int i = 0; i < coreItems.size(); i++) {

                                        // Only items whose daiUrl is present and does not end in
                                        // .mp3 and whose class is not audiostream are kept.
                                        // Example: after the header, A with an .m3u8 daiUrl, B of
                                        // class audiostream and C with no daiUrl give a row
                                        // holding A only.
                                        boolean skipItem = false;
                                        // check and only add videos here
                                        if ((coreItems.get(i).getItem_class() != null && coreItems.get(i).getItem_class().equals("audiostream"))
                                                || (coreItems.get(i).getDaiUrl() != null && coreItems.get(i).getDaiUrl().endsWith(".mp3"))
                                                || coreItems.get(i).getDaiUrl() == null) {
                                            skipItem = true;
                                        }
                                        if (!skipItem) {
                                            itemList.add(coreItems.get(i));
                                        }
                                    }

                                    if (adTag == null && !itemList.isEmpty()) {
                                        adTag = itemList.get(0).getAd_tag();
                                    }
                                    // Each emitted list becomes one row, appended in arrival
                                    // order.
                                    videoList = new VideoSubList(itemList, title);
                                    sections.add(videoList);
                                }

                            });
        }
    }

    // returns the row and column index, or [-1,-1] if it's not in the list
    private int[] getExistingRowCol(String deeplink){
        // Scans every row and video; a video matches when the link equals its daiUrl or its first
        // video's provider id, or is contained in its canonical URL. There is no early exit, so
        // the last match wins: matches at row 0 col 4 and row 2 col 1 return {2, 1}. Needs
        // sections to be non-null.
        int row = -1;
        int col = -1;
        for(int i = 0; i < sections.size(); i++) {
            List<CoreItem> video = sections.get(i).videoList;
            for(int j = 0; j < video.size(); j++){
                String daiUrl = video.get(j).getDaiUrl();
                String canonicalUrl = video.get(j).getCanonical_url();
                String vidUrl = null;

                if(video.get(j).getVideos() != null && video.get(j).getVideos().size() > 0) {
                    // check for the provider id in the coreVideo object
                    vidUrl = video.get(j).getVideos().get(0).getProvider_id();
                }
                // debug logging
                Log.d(TAG, "DEEP LINK URL: " + deeplink + " " + vidUrl + " " + daiUrl + " " + canonicalUrl);

                if (deeplink.equals(daiUrl) || deeplink.equals(vidUrl) || (canonicalUrl != null && canonicalUrl.contains(deeplink))) {
                    row = i;
                    col = j;
                }
            }
        }
        return new int[]{row, col};
    }

    // adds a row for the deeplink
    private void addDeepLinkRow(String deepLinkVideoId) {
        // make the list and add it to the sections list.
        List<CoreItem> itemList = new ArrayList<>();
        // Builds a one-item row whose video uses the link as both url and provider id, so
        // getExistingRowCol finds it by provider id; shouldGetVideos false keeps getVideo from
        // fetching videos for it.
        CoreItem item = new CoreItem();
        item.setShouldGetVideos(false);
        item.setDatasource_source("");
        List<CoreVideo> coreVideo = new ArrayList<>();
        CoreVideo video = new CoreVideo();
        video.setUrl(deepLinkVideoId);
        video.setProvider_id(deepLinkVideoId);
        coreVideo.add(video);
        item.setVideos(coreVideo);
        item.setTitle("Notifications video");
        itemList.add(item);

        VideoSubList dummyList = new VideoSubList(itemList, "Video Notification");
        sections.add(dummyList);
    }

    /**
     * Shows the first video of the row as a still: its first image, replaced by its first video's
     * image when there is one, loaded with Picasso into the tappable surface, with the placeholder
     * on failure. row must be a valid index into sections. When a URL was found, the adapter is
     * rebuilt and getVideo prepares that video in preload mode, which only keeps the surface
     * visible.
     */
    private void loadSlateImage(int row) {
        if (sections != null && !sections.isEmpty() && sections.get(0) != null && !sections.get(row).videoList.isEmpty()) {
            Log.d(TAG, "thumbnail row item " + row + " " + sections.size() + " " + sections.get(row).videoList.size());
            CoreItem coreItem = sections.get(row).videoList.get(0);
            String url = null;
            if (coreItem.getImages() != null && coreItem.getImages().size() > 0 && coreItem.getImages().get(0) != null) {
                url = coreItem.getImages().get(0).getUrl();
            }
            // A video image also shows the play icon; without one the placeholder is shown until
            // any image URL loads.
            if (coreItem.getVideos() != null && coreItem.getVideos().size() > 0 && coreItem.getVideos().get(0) != null
                    && coreItem.getVideos().get(0).getImage() != null) {
                url = coreItem.getVideos().get(0).getImage().getUrl();
                playImage.setVisibility(View.VISIBLE);
            } else {
                clickableSurface.setImageDrawable(ContextCompat.getDrawable(clickableSurface.getContext(), R.drawable.image_placeholder));
                clickableSurface.setVisibility(View.VISIBLE);
            }
            if (url != null) {
                Picasso.get()
                        .load(url)
                        .placeholder(R.drawable.image_placeholder)
                        .fit()
                        .centerInside()
                        .into(clickableSurface, new Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError(Exception e) {
                                clickableSurface.setImageResource(R.drawable.image_placeholder);
                            }
                        });
                // The surface is made visible when the very first item of the list has a non-empty
                // image URL.
                if (sections.get(0).videoList.get(0) != null) {
                    if (sections.get(0).videoList.get(0).getImages() != null && sections.get(0).videoList.get(0).getImages().size() > 0) {
                        if (sections.get(0).videoList.get(0).getImages().get(0).getUrl() != null && !sections.get(0).videoList.get(0).getImages().get(0).getUrl().equals("")) {
                            clickableSurface.setVisibility(View.VISIBLE);
                        }
                    }
                }

                FTLModalCallback modalCallback = new FTLModalCallback() {
                    @Override
                    public void showPopupModalCallback(String nextTagName, boolean isSubscribed) {
                        showPopupModal(nextTagName, isSubscribed);
                    }

                    @Override
                    public void showDialogModal() {
                        ((HomeActivity) getActivity()).showFTLDialogModal();
                    }
                };

                rAdapter = new VideoListCategoryAdapter(sections);
                recyclerView.setLayoutManager(new SnappingLinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(rAdapter);
                // Preload only: no player is injected, while getVideo still kills any running
                // player.
                getVideo(row, 0, true, false);
            }
            playImage.setVisibility(View.VISIBLE);
        }
    }

    // stops the swipe refresh spinner if it is still running
    protected void cancelSwipRefresh() {
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and unregistered in onDetach, so the @Subscribe handlers run only while
        // attached.
        EventBus.getDefault().register(VideoListFragment.this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(VideoListFragment.this);
        if (videoManager != null) {
            // Playback stops on detach; the player is released only in onDestroy.
            videoManager.stop();
        }
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Plays video i of the identifierIndex row as a user action, hides the slate and play
        // icon, and posts VideoPlayingEvent.
        currentSelectedVideoPosition = i;
        clickableSurface.setVisibility(View.GONE);
        playItem(identifierIndex, i, false, false);
        playImage.setVisibility(View.GONE);
        EventBus.getDefault().post(new VideoPlayingEvent());
    }

    @Override
    public String pageName() {
        // Screen name: the navigation item's data source title, or "videos" without one.
        if (navigationItem != null) {
            return (navigationItem.getDatasourceTitle());
        }
        return ("videos");
    }

    @Override
    public HashMap<String, String> getCdValues() {
        // Custom dimensions sent with the screen view; all fixed except the site format, which
        // comes from resources.
        HashMap<String, String> cdValues = new HashMap<>();
        cdValues.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "videos");
        cdValues.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "videos");
        cdValues.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), "cmg");
        cdValues.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), getResources().getString(R.string.gai_siteFormat));
        return cdValues;
    }

    // inject this video's data into video frag
    private void injectVideoFragment(CoreItem item, CoreVideo videoUrl, boolean isPreloadOnly, boolean shouldAutoPlayAnalytics) {
        // In preload mode it only shows the slate surface. Otherwise it refreshes ads when the
        // item brings a new ad tag or title, builds a VideoSelection, creates a VideoFragment
        // through FragmentFactory and replaces the player slot with it. The selection is chosen in
        // order: a fetched CoreVideo, an item from the live_streams source, a normal on-demand
        // item, or a forced live item.
        boolean useScrubber = false;
        if (!isPreloadOnly) {
            if (item != null) {
                String newAdtag = item.getAd_tag();
                boolean refreshAds = false;
                if (!currentTitle.equals(item.getVideoTitle()) && item.getTitle() != null) {
                    currentTitle = item.getTitle();
                    refreshAds = true;
                }
                // Items without an ad tag fall back to the first item of the first row; any
                // exception while reading it is ignored.
                if (newAdtag == null || newAdtag.isEmpty()) {
                    if (sections != null && !sections.isEmpty()) {
                        try {
                            newAdtag = sections.get(0).videoList.get(0).getAd_tag();
                        } catch (Exception ignored) {
                        }
                    }
                }
                // An empty tag leaves ads alone; a different tag or a new title posts
                // AdChangeEvent with a contextual URL for currentTitle.
                if (newAdtag == null || newAdtag.isEmpty()) {
                } else if (!newAdtag.equals(adTag) || refreshAds) {
                    adTag = newAdtag;
                    AdChangeEvent adChangeEvent = new AdChangeEvent();
                    adChangeEvent.setAdTag(adTag);
                    adChangeEvent.setShowAd(true);
                    adChangeEvent.setFragment(TAG);
                    adChangeEvent.setUrl(AdsManager.getContextualAdTag(getActivity(), currentTitle));
                    EventBus.getDefault().post(adChangeEvent);
                }
            }
            String brightcoveTokenKey;
            VideoSelection videoSelection;
            // Fetched video: its daiUrl, with the token key taken from the selection.
            if (videoUrl != null) {
                videoSelection = VideoSelection.newInstance(videoUrl.getDaiUrl(), item.getTitle(), false, null, false);
                brightcoveTokenKey = videoSelection.getBrightcoveTokenKey();
            } else if (item != null && LIVE_STREAM.equals(item.getDatasource_name())) {
                videoSelection = VideoSelection.newLiveInstance(item.getDaiUrl(), item.getTitle(), false, null, false, null);
                brightcoveTokenKey = null;
                useScrubber = true;
            } else if (!forceLive) {
               videoSelection = VideoSelection.newInstance(
                       item.getVideos().get(0).getDaiUrl(),
                       item.getTitle(), false, null, false);
                brightcoveTokenKey = item.getVideos().get(0).getProvider_id();
            }
            else {
                // forceLive is one-shot: it is cleared after this live selection is built.
                videoSelection = VideoSelection.newLiveInstance(
                        item.getVideos().get(0).getDaiUrl(),
                        item.getTitle(),
                        false, null, false, null);
                forceLive = false;
                brightcoveTokenKey = null;
                useScrubber = true;
            }
            videoSelection.setItem(item);
            String videoCategory = videoSelection.getItem() != null ? videoSelection.getItem().getAnalytics_category() : null;
            // The two factory calls differ only in their second and sixth flags, switched by
            // useScrubber.
            if (useScrubber) {
                videoFragment = (VideoFragment) FragmentFactory.getInstance(getActivity()).getVideoFragment(videoSelection.getUrl(), false, false,
                        videoSelection.getVideoTitle(), brightcoveTokenKey, true, videoSelection.isBreakingNewsVideo(),
                        videoSelection.getCaptionUrl(),videoCategory, true, item, shouldAutoPlayAnalytics);
            } else {
                videoFragment = (VideoFragment) FragmentFactory.getInstance(getActivity()).getVideoFragment(videoSelection.getUrl(), true, false,
                        videoSelection.getVideoTitle(), brightcoveTokenKey, false, videoSelection.isBreakingNewsVideo(),
                        videoSelection.getCaptionUrl(), videoCategory, true, item, shouldAutoPlayAnalytics);
            }
            // The player gets the current list position, auto-advance on, and whether this play
            // came from AutoplayVideoEvent.
            videoFragment.setAutoPlayPosition(currentSelectedVideoPosition);
            videoFragment.setShouldAutoAdvance(true);
            videoFragment.setAutoAdvanced(isAutoAdvance);
            videoFragment.hideShareButton();
            videoFragment.setIsVideoList(true);
            videoFragment.setPageUrl(item.getLink());
            videoFragment.setAutoPlayAnalytics(videoFragment.getContext(), shouldAutoPlayAnalytics);
            // When the player asks to be removed, this fragment removes it through removeVideo.
            RemoveVideoFragment removeVideoFragmentCallback = new RemoveVideoFragment() {
                @Override
                public void removeVideoFragment() {
                    removeVideo();
                }
            };
            videoFragment.setRemoveCallback(removeVideoFragmentCallback);
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes whatever fragments were in the videoLayout container, so only
                // the new player stays.
                fragmentTransaction.replace(R.id.videoLayout, videoFragment, "VideoList_VideoFragment");
                fragmentTransaction.commit();
                clickableSurface.setVisibility(View.GONE);
                if (playImage != null) {
                    playImage.setVisibility(View.GONE);
                }
            }
        } else {
            clickableSurface.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the popup is already up, the new text is queued and the popup slides down; the
     * slide-down's end then slides it back up with the queued text. Otherwise it is shown at once
     * with the subscribed or unsubscribed message and the clipped tag name.
     */
    private void showPopupModal(String nextTagName, boolean isSubscribed) {
        if (popupModal.getVisibility() == View.VISIBLE) {
            popAnimationUp.cancel();
            popAnimationDown.cancel();
            showPopUp = true;

            if (!isSubscribed) {
                nextPopupMessage = "You won't receive alerts for ";
                this.nextTagName = nextTagName;
            } else {
                nextPopupMessage = "You will receive alerts for ";
                this.nextTagName = nextTagName;
            }
            hidePopupModal();
        } else {
            //the modal is not showing, make it visible and animate it in
            popupModal.setVisibility(View.VISIBLE);
            popAnimationUp.reset();
            if (!isSubscribed) {
                popupModalMessage.setText("You won't receive alerts for ");
            } else {
                popupModalMessage.setText("You will receive alerts for ");
            }
            popupModal.startAnimation(popAnimationUp);
            nextTagName = Utils.clipFTLName(nextTagName);
            popupModalTagText.setText(nextTagName);
        }
    }

    /**
     * Slides the popup down only when visible; the slide-down's end either hides it or shows a
     * queued message. Resetting the up animation lets it start from its beginning next time.
     */
    private void hidePopupModal() {
        if (popupModal.getVisibility() == View.VISIBLE) {
            popAnimationUp.cancel();
            popAnimationDown.cancel();
            popAnimationUp.reset();
            popupModal.startAnimation(popAnimationDown);
        }
    }

    /*
    @param isPreloadOnly, only prepares the slate instead of injecting the video fragment
     */
    private void getVideo(final int rowIndex, final int position, boolean isPreloadOnly, boolean shouldAutoPlayAnalytics) {
        // Any running player is killed first, even for a preload. The rowIndex parameter shadows
        // the field of the same name and is the only one read here.
        if (videoManager != null) {
            videoManager.killPlayer();
        }

        // An index outside the loaded rows shows a non-cancelable Network Error dialog whose OK
        // posts NavigateToHomeEvent.
        if (sections != null && rowIndex < sections.size() && position < sections.get(rowIndex).videoList.size()) {
            final List<CoreItem> items = sections.get(rowIndex).videoList;
            // Items with no videos, no fetch flag and not from live_streams are skipped without
            // any message.
            if ((items.get(position).getVideos() != null && items.get(position).getVideos().size() > 0)
                || items.get(position).getShouldGetVideos() || LIVE_STREAM.equals(items.get(position).getDatasource_name())) {
                // Videos that must be fetched load on the AsyncTask thread pool; the first result
                // is injected on the main thread, and errors are only logged.
                if (sections.get(rowIndex).videoList.get(position).getShouldGetVideos()) {
                    MappingManager.getInstance().
                            getCoreVideos(sections.get(rowIndex).videoList.get(position), getActivity())
                            .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                            .observeOn(AndroidSchedulers.mainThread())
                            .
                                    subscribe(new Subscriber<List<CoreVideo>>() {

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            Log.d(TAG, TAG + " on error " + e.getMessage());
                                        }

                                        @Override
                                        public void onNext(List<CoreVideo> videoList) {
                                            if (!isPreloadOnly) {
                                                injectVideoFragment(sections.get(rowIndex).videoList.get(position), videoList.get(0), false, shouldAutoPlayAnalytics);
                                            } else {
                                                injectVideoFragment(sections.get(rowIndex).videoList.get(position), videoList.get(0), true, shouldAutoPlayAnalytics);
                                            }
                                        }

                                    });
                } else {
                    if(!isPreloadOnly) {
                        injectVideoFragment(sections.get(rowIndex).videoList.get(position), null, false, shouldAutoPlayAnalytics);
                    } else {
                        injectVideoFragment(sections.get(rowIndex).videoList.get(position), null, true, shouldAutoPlayAnalytics);
                    }
                }
            }
        } else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setCancelable(false);
            alertDialog.setTitle("Network Error");
            alertDialog.setMessage("Unable to fetch feed.");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new NavigateToHomeEvent());
                }
            });
            AlertDialog alert = alertDialog.create();
            alert.show();
        }
    }

    public void pauseVideo() {
        // Pauses through the shared VideoManager; the player fragment stays in place.
        if (videoManager != null) {
            videoManager.pause();
        }
    }

    // "turn off" the video fragment.
    public void removeVideo() {
        // Removes the injected player, clears the reference and shows the play icon, then shows
        // either the full-screen list in landscape or the slate of row 0.
        if (videoFragment != null) {
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // check for null before removing the fragment
                if (videoFragment != null) {
                    fragmentTransaction.remove(videoFragment).commit();
                }
                videoFragment = null;
                playImage.setVisibility(View.VISIBLE);
                if (getActivity() != null && Utils.isLandscape(getActivity())) {
                    showFullScreenList();
                } else {
                    loadSlateImage(0);
                }
            }
        }
    }

    private void showFullScreenList() {
        // -1, -1 clears the now-playing marker before the list takes the whole screen.
        rAdapter.showNowPlaying(-1, -1);
        mainVideoFrameLayout.setVisibility(View.GONE);
        PercentRelativeLayout.LayoutParams recyclerViewLayoutParams = new PercentRelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(recyclerViewLayoutParams);
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) getActivity()
                .findViewById(R.id.full_screen_without_actionbar).getLayoutParams();
        frameLayoutParams.setMargins(0, 0, 0, 0);
        getActivity().findViewById(R.id.full_screen_without_actionbar).setLayoutParams(frameLayoutParams);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEvent(VideoPauseEvent videoPauseEvent) {
        // A pause event removes the player entirely rather than pausing it.
        removeVideo();
    }

    /**
     * scrolls back to the current row when the ad layout changes size, except right after the first ad load
     */
    @Subscribe
    public void onEvent(AdLayoutSizeChangeEvent adLayoutSizeChangeEvent) {
        // The first size change after the initial ad request is skipped and clears the flag; later
        // ones jump and then smooth-scroll back to the current row, unless it is row 0.
        if (!justDidFirstAdLoad) {
            if (recyclerView != null && rowIndex > 0) {
                recyclerView.scrollToPosition(rowIndex);
                recyclerView.smoothScrollToPosition(rowIndex);
            }
        } else {
            justDidFirstAdLoad = false;
        }
    }

    /**
     * resets the first ad load flag
     */
    @Subscribe
    public void onEvent(ResetAdLoadBoolEvent resetAdLoadBoolEvent) {
        // After this, the next AdLayoutSizeChangeEvent re-scrolls the list.
        justDidFirstAdLoad = false;
    }


    /**
     * removes the video and shows the list full screen
     */
    @Subscribe
    public void onEvent(ShowFullScreenVideoListEvent showFullScreenVideoListEvent) {
        // Like removeVideo, but always shows the full-screen list, whatever the orientation, and
        // loads no slate.
        if (videoFragment != null) {
            if (getActivity() != null) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // check for null before removing the fragment
                if (videoFragment != null) {
                    fragmentTransaction.remove(videoFragment).commit();
                }
            }
        }
        videoFragment = null;
        showFullScreenList();
    }

    /**
     * Holds one lazily made skip-ad button; both methods post their work to the UI thread, so
     * getActivity must be non-null when they are called.
     */
    class OverlaySkipAdButtonController {

        private Button skipAdButton = null;

        public void showSkipAdButton() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Built on the first call only; later calls find it set and do nothing.
                    if (skipAdButton == null) {
                        skipAdButton = new Button(getActivity());
                        skipAdButton.setText("Skip Advertisement");
                        skipAdButton.setLayoutParams(new ActionBar.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        skipAdButton.setBackgroundColor(Color.BLACK);
                        skipAdButton.setTextColor(Color.WHITE);
                        skipAdButton.setAlpha(.7f);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        skipAdButton.setLayoutParams(params);
                        skipAdButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideSkipAdButton();
                            }
                        });
                    }
                }
            });
        }

        public void hideSkipAdButton() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (skipAdButton != null) {
                        skipAdButton = null;
                    }
                }
            });
        }

    }

    /**
     * Returns to the starting row with the first video selected and removes the player; the live
     * icon returns only when that row is 0.
     */
    private void resetVideoPage() {
        rowIndex = identifierIndex;
        selectedIndex = 0;
        if (liveIcon != null && rowIndex == 0) {
            liveIcon.setVisibility(View.VISIBLE);
        }
        removeVideo();
    }


    @Override
    public String getPrimaryCategory() {
        // Fixed primary category reported for this screen.
        return "video";
    }
}
