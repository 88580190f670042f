/*
 * Builds the home screen: a list of sectioned stories under a top-story header, a paging
 * breaking-news strip, and a pop-up that confirms follow and unfollow actions. When configuration
 * is present, onCreateView shows the refresh spinner and starts two loads: breaking news and the
 * top story. When the top story finishes, it starts the sectioned home list, and when that
 * finishes, the tab bar items are posted. These loaders share three loaded flags, and the spinner
 * stops only once all three are set. EventBus delivery happens only between onResume and onPause,
 * and sticky deep-link events arriving there are consumed and re-posted as plain navigation
 * events.
 */
package com.alvefen.news.ui.home;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.entities.breaking_news.BreakingNewsResponse;
import com.alvefen.news.entities.config.DataSourceModel;
import com.alvefen.cms.entity.core.CoreType;
import com.alvefen.cms.entity.core.Events;
import com.alvefen.news.entities.core.NewsSelection;
import com.alvefen.news.entities.core.PhotoSelection;
import com.alvefen.news.events.CloseCarouselEvent;
import com.alvefen.news.events.DarkModeChange;
import com.alvefen.news.events.DeepLinkAudioSelection;
import com.alvefen.news.events.DeepLinkStoryEvent;
import com.alvefen.news.events.DeepLinkToVideoList;
import com.alvefen.news.events.DeepLinkVideoIDSelection;
import com.alvefen.news.events.DeepLinkVideoSelection;
import com.alvefen.news.events.DeepLinkWebViewSelection;
import com.alvefen.news.events.HideAdEvent;
import com.alvefen.news.events.LoadTabBarEvent;
import com.alvefen.news.events.NavigateToDeepLinkStoryEvent;
import com.alvefen.news.events.NavigateToImageEvent;
import com.alvefen.news.events.NavigateToLiveTrafficEvent;
import com.alvefen.news.events.NavigateToNotificationsDeepLinkEvent;
import com.alvefen.news.events.NavigateToNotificationsEvent;
import com.alvefen.news.events.NavigateToWeatherRadarEvent;
import com.alvefen.news.events.NavigateToWebViewEvent;
import com.alvefen.news.events.OpenCarouselEvent;
import com.alvefen.news.events.RefreshDataEvent;
import com.alvefen.news.events.RefreshHomeAdEvent;
import com.alvefen.news.events.RefreshListEvent;
import com.alvefen.news.events.SendHomepageAnalyticsEvent;
import com.alvefen.news.events.StartDeepLinkStoryEvent;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.manager.deeplinking.DeepLinkManager;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.ui.helper.FTLModalCallback;
import com.alvefen.news.ui.helper.StickyRecyclerHeadersDecoration;
import com.alvefen.news.utils.LocationUtil;
import com.alvefen.news.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener, ScreenViewAnalytics {
  static final String TAG = HomeFragment.class.getSimpleName();

  private View view;
  private View header;
  private View carouselView;
  private View breakingNewsLine;

  private RelativeLayout topView;
  RelativeLayout breakingPagerContainer;
  private RelativeLayout popupModal;
  private AdRequest adRequest;

  private LinearLayout breakingNewsHeader;
  private LinearLayout callToAction;

  private ImageView taggedStory;
  private ArrayAdapter mAdapter;
  protected SwipeRefreshLayout mSwipeRefreshLayout;
  private Subscription subscription;
  private Subscription tabsSubscription;
  private Subscription weatherSubscription;
  private Subscription topNewsFeedSubscription;
  TextView breakingCounter;

  /**
   * Text that the down animation's end handler shows when showPopUp is set, together with
   * nextTagName.
   */
  private String nextPopupMessage;

  private String nextTagName;
  BreakingNewsAdapter adapter;
  public com.alvefen.cms.entity.config.DataSourceModel.DataSource mDataSource;
  /**
   * Backing list shared with BreakingNewsAdapter. initBreakingNews clears it and the feed
   * subscriber appends to it, so the adapter must be notified after each change.
   */
  private ArrayList<Object> newsResponses = new ArrayList<>();
  private HashMap<Integer, AdView> ads = new HashMap<>();
  private DataSourceModel dataSourceModel;
  protected RecyclerView mListView;
  private boolean analyticsInit = false;
  InfiniteViewPager breakingNewsPager;
  private TextView popupModalMessage;
  private TextView popupModalTagText;
  private View popupModalClose;

  /**
   * Timer that hides the pop-up 4 seconds after it finishes sliding up. Each time the up animation
   * ends, the old timer is interrupted and a new one replaces it.
   */
  private Thread popupThread;
  private Animation popAnimationUp;
  private Animation popAnimationDown;
  /**
   * Set when a new pop-up is requested while one is showing. The down animation's end handler
   * reads it to slide the queued message in, then clears it.
   */
  private boolean showPopUp = false;
  private FTLModalCallback callback;
  /**
   * Rows of the home list, without the top story. initNewsFeeds replaces it with an empty list and
   * handleReceivedData fills it. Click handlers index it at list position minus one.
   */
  private LinkedList<CoreItem> items;
  HeaderRecyclerAdapter rAdapter;
  private SimpleDividerItemDecoration dividerDecoration;
  private StickyRecyclerHeadersDecoration stickyHeadersDecoration;
  /**
   * These three flags record that breaking news, the home list and the top story each finished,
   * with or without error. The swipe listener clears them, and hideLoadingIndicator needs all
   * three to be set.
   */
  private boolean isBreakingNewsLoaded;
  private boolean isHomeListLoaded;
  private boolean isTopNewsLoaded;
  /**
   * Stays empty unless LocationUtil returns a zip code in onCreate.
   */
  private String zipCode = "";

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Portrait is requested here and again in onResume.
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    try {
      // Any exception from the location lookup is swallowed, which leaves zipCode empty.
      zipCode = LocationUtil.getInstance(getActivity()).getZipCode();
    } catch (Exception e) {
      //Unknown exception
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.view = inflater.inflate(R.layout.fragment_item, container, false);
    // The header is inflated with no parent. loadTopNewsStory later fills its image, title and
    // play icon.
    header = View.inflate(getActivity(), R.layout.breaking_news, null);
    breakingNewsLine = view.findViewById(R.id.bn_layout);

    header.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        // headerItem stays null until the top-story feed delivers its first item, so early taps do
        // nothing.
        if (headerItem == null) {
          return;
        }
        // Builds the list a story pager expects: the top story at index 0, followed by every home
        // row, so index 0 opens the top story.
        LinkedList<CoreItem> items2 = new LinkedList<>();

        items2.addAll(items);
        items2.add(0, headerItem);

        // Any class other than the two gallery classes opens as a story at index 0. Galleries open
        // alone in the photo viewer with their own ad tag.
        if (!headerItem.getItem_class().equals(CoreType.gallery.toString()) && !headerItem.getItem_class().equals(CoreType.photo_gallery.toString())) {
          EventBus.getDefault().post(NewsSelection.newInstance(0, items2, true, view, "topstories", null));
        }
        else {

          EventBus.getDefault().post(PhotoSelection.newInstance(headerItem, null,
            "topstories",
            headerItem.getAd_tag()));
        }
      }
    });

    mListView = view.findViewById(android.R.id.list);
    topView = view.findViewById(R.id.topLinearLayout);
    breakingPagerContainer = breakingNewsLine.findViewById(R.id.bn_layout);
    breakingNewsPager = breakingNewsLine.findViewById(R.id.breaking_news_pager);
    breakingCounter = breakingNewsLine.findViewById(R.id.breaking_counter);

    taggedStory = header.findViewById(R.id.followedPic);
    mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
    mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Clearing all three flags keeps the spinner visible until every loader reports again.
        // initWeather restarts breaking news, and the top-story load ends by reloading the home
        // list, so all three flags are set again.
        isBreakingNewsLoaded = false;
        isHomeListLoaded = false;
        isTopNewsLoaded = false;
        initWeather();
        initTopNewsFeed();
      }
    });
    mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);

    // Without a configuration model nothing is loaded and the spinner is not started here. A later
    // RefreshDataEvent runs the same loaders.
    if (ConfigurationManager.getInstance().getDataSourceModel() != null) {
      initSwipeRefresh();
      initMenu();
      initWeather();
      initTopNewsFeed();
    }

    taggedStory.setOnClickListener(new View.OnClickListener() {
      // holderPos is state kept by this listener alone. 0 means the next tap shows the unchecked
      // icon and 1 the checked one, so taps alternate, starting with unchecked.
      int holderPos = 0;
      @Override public void onClick(View v) {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        // smallest screen side in dp, used to tell tablets from phones
        float diagonalInches = Math.min(widthPixels / metrics.density, heightPixels / metrics.density);

        // Smallest sides above 720 dp use the tablet icons. For example, a 1200x1920 screen at
        // density 2 gives min(600, 960) = 600, which takes the phone branch.
        if (diagonalInches > 720) {
          if (holderPos == 0) {
            taggedStory.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_unchecked_blue_tablet4x));
            holderPos = 1;
          }
          else if (holderPos == 1) {
            taggedStory.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_checked_blue_tablet4x));
            holderPos = 0;
          }
        }
        else {
          if (holderPos == 0) {
            taggedStory.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_unchecked_blue4x));
            holderPos = 1;
          }
          else if (holderPos == 1) {
            taggedStory.setImageDrawable(getResources().getDrawable(R.drawable.ic_tag_checked_blue4x));
            holderPos = 0;
          }
        }
      }
    });

    popupModalMessage = view.findViewById(R.id.modal_text);
    popupModal = view.findViewById(R.id.popup_modal);
    popupModalClose = view.findViewById(R.id.modal_close_x);
    popupModalTagText = view.findViewById(R.id.modal_tag_name);
    popAnimationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_modal_up);
    popAnimationUp.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Interrupting the old timer makes its sleep throw, so only the newest timer can hide the
        // pop-up.
        if (popupThread != null) {
          popupThread.interrupt();
        }
        popupThread = new Thread(new Runnable() {
          public void run() {
            try {
              Thread.sleep(4000);
              // The fragment may have lost its activity during the 4-second sleep, so hiding is
              // skipped then. The view is touched only on the UI thread.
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
        // The down animation doubles as a hand-off. If a pop-up is queued, its text is swapped in
        // and it slides up again; otherwise the pop-up is removed from the layout.
        if (showPopUp) {
          popupModalTagText.setText(nextTagName);
          popupModalMessage.setText(nextPopupMessage);
          popupModal.startAnimation(popAnimationUp);
          showPopUp = false;
        }
        else {
          popupModal.setVisibility(View.GONE);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    popupModalClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hidePopupModal();
      }
    });
    // A click listener makes the pop-up consume taps, so they do not reach the list underneath.
    popupModal.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //do nothing
      }
    });

    // Launches are counted only when the notification title lacks the first marker string. The
    // count is saved before it is checked, so the check sees the old value. The carousel demo
    // therefore runs only on the first two counted opens (count 0 and 1), only when live_icon is
    // true, and only when the title also lacks the second marker.
    if (!getResources().getString(R.string.notification_title).contains("AJC")) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(header.getContext());
      SharedPreferences.Editor editor = prefs.edit();
      int count = prefs.getInt("Open Count", 0);
      editor.putInt("Open Count", count + 1).apply();
      if (!getResources().getString(R.string.notification_title).contains("WHIO") && getResources().getBoolean(R.bool.live_icon) && count < 2) {
        // Queued on the UI thread, the waits then move to a worker thread so the UI thread does
        // not block. It waits 2 seconds, runs the activity's live-icon animation, opens the
        // carousel, and closes it 4 seconds later.
        mSwipeRefreshLayout.post(new Runnable() {
          @Override
          public void run() {
            new Thread(new Runnable() {
              @Override
              public void run() {
                SystemClock.sleep(2000);
                if (getActivity() != null) {
                  ((HomeActivity) getActivity()).executeLiveIconAnimation();
                }
                EventBus.getDefault().post(new OpenCarouselEvent());
                SystemClock.sleep(4000);
                EventBus.getDefault().post(new CloseCarouselEvent());
              }
            }).start();
          }
        });
      }
    }

    return view;
  }

  @Subscribe
  public void onEvent(SendHomepageAnalyticsEvent event) {
    sendScreenView();
  }

  /**
   * Reports this fragment through its ScreenViewAnalytics methods: getCdValues, getPrimaryCategory
   * and pageName.
   */
  private void sendScreenView() {
    AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this);
  }

  @Override public void onPause() {
    // Unregistering here and registering in onResume limits every handler to the resumed state.
    // Sticky events posted in between are delivered at the next register.
    EventBus.getDefault().unregister(this);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (getActivity() != null) {
      try {
        // Failures of the weather check are swallowed so the rest of resume still runs.
        WeatherManager.getInstance(getActivity()).shouldUpdateWeather();
      } catch (Exception e) {
        //Unknown exception
      }
    }
    EventBus.getDefault().register(this);
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    if (this.mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.main_background));
    }
    if (ConfigurationManager.getInstance().getDataSourceModel() != null) {
      // Landing-page tracking fires only when the app was not opened through a deep link. The flag
      // is then cleared, so later resumes are tracked.
      if (!DeepLinkManager.getInstance().isAppOpenViaDeepLink()) {
        ((HomeActivity) getActivity()).trackLandingPage();
      }
      DeepLinkManager.getInstance().setAppOpenViaDeepLink(false);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cancels the stored feed subscriptions so their callbacks stop after destruction, and resets
    // HomeActivity.carouselState to 0.
    if (subscription != null) {
      subscription.unsubscribe();
    }
    if (topNewsFeedSubscription != null) {
      topNewsFeedSubscription.unsubscribe();
    }
    if (weatherSubscription != null) {
      weatherSubscription.unsubscribe();
    }
    if (tabsSubscription != null) {
      tabsSubscription.unsubscribe();
    }
    HomeActivity.carouselState = 0;
  }

  @Subscribe
  public void onEvent(RefreshListEvent event) {
    if (this.rAdapter != null) {
      // Redraws the existing rows without reloading data.
      this.rAdapter.notifyDataSetChanged();
    }
  }

  private void initNewsFeeds() {
    // localItems collects every batch. items is first replaced with an empty list so that
    // handleReceivedData copies the fresh rows into it.
    final LinkedList<CoreItem> localItems = new LinkedList<>();
    items = new LinkedList<>();

    // Loads each item of the first home-list section in turn. concatMap waits for each source to
    // finish before starting the next, so rows keep section order. Loading runs on the io
    // scheduler and callbacks on the main thread.
    subscription = Observable.from(ConfigurationManager.getInstance().getHomeListNavigationModel().getSections().get(0).getItems())
      .concatMap(navigationItem -> MappingManager.getInstance().getStoriesWithHeadersByDatasource(navigationItem))
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Subscriber<List<CoreItem>>() {
        @Override
        public void onCompleted() {
          handleReceivedData(localItems);
          isHomeListLoaded = true;
          hideLoadingIndicator();
          initTabs();
        }

        @Override
        public void onError(Throwable e) {
          // An error takes the same path as completion, using whatever arrived so far. The error
          // message is shown only while the fragment is attached, because getResources needs that.
          handleReceivedData(localItems);
          isHomeListLoaded = true;
          hideLoadingIndicator();
          initTabs();
          if (HomeFragment.this.isAdded() && HomeFragment.this.getActivity() != null) {
              Utils.displayError(getActivity(), getResources().getString(R.string.data_error));
          }
        }

        @Override
        public void onNext(List<CoreItem> coreItems) {
          localItems.addAll(coreItems);
        }
      });
  }

  /**
   * Numbers the sections, filters out doubled headers, puts the top story in front and attaches or
   * replaces the list adapter. Returns at once if the fragment has no activity.
   */
  protected void handleReceivedData(LinkedList<CoreItem> coreItems) {
    if (getActivity() == null) {
      return;
    }

    // Header rows are marked by the full text **HEADER**, and j counts sections. Each header
    // followed by a non-header gets the next number, and every other row gets the current one.
    // Trace: [H, a, H, H, b] gives H=1, a=1, no ID for the first of the two Hs, then H=2 and b=2.
    // A header in last place gets no ID.
    for (int i = 0, j = 0; i < coreItems.size(); i++) {
      if (coreItems.get(i).getFull_text() != null && coreItems.get(i).getFull_text().equals("**HEADER**")) {
        if (i != coreItems.size() - 1) {
          if (i + 1 < coreItems.size() && coreItems.get(i + 1).getFull_text() != null && coreItems.get(i + 1).getFull_text().equals("**HEADER**")) {
            continue;
          }
          coreItems.get(i).setHeaderID(++j);
        }
      }
      else {
        coreItems.get(i).setHeaderID(j);
      }
    }

    // Filled only while items is empty, so a repeated call does not append duplicates. In the
    // trace above, the first of the two adjacent headers is left out.
    if (this.items.size() < 1) {
      // a header directly followed by another header is dropped
      for (int i = 0; i < coreItems.size(); ) {
        if (i + 1 >= coreItems.size() || !"**HEADER**".equals(coreItems.get(i).getFull_text()) || !"**HEADER**".equals(coreItems.get(i + 1).getFull_text())) {
          this.items.add(coreItems.get(i));
        }
        i += 1;
      }
    }
    // Rows call this after a follow toggle, which shows the pop-up, or to ask the activity for its
    // follow dialog.
    callback = new FTLModalCallback() {
      public void showPopupModalCallback(String title, boolean followed) {
        showPopupModal(title, followed);
      }

      @Override public void showDialogModal() {
        ((HomeActivity) getActivity()).showFTLDialogModal();
      }
    };

    // The first build sets up the layout manager and the sticky-header decoration. Later builds
    // only swap in a new adapter over the same items.
    if (this.rAdapter == null || this.mListView.getAdapter() == null) {
      // If an IndexOutOfBoundsException is thrown before setAdapter, the list keeps no adapter and
      // the next call takes this branch again.
      try {
        // When the list starts with a section header, the top story is inserted before it at index
        // 0. Position 0 is then the top story, with header rows after it.
        if (this.items.isEmpty() == false && this.items.get(0).getFull_text().equals("**HEADER**")) {
          this.items.add(0, headerItem);
        }
        this.rAdapter = new HeaderRecyclerAdapter(items, getActivity(), callback);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        this.mListView.setLayoutManager(manager);
        this.mListView.setAdapter(rAdapter);

        dividerDecoration = new SimpleDividerItemDecoration(getActivity(), items);
        stickyHeadersDecoration = new StickyRecyclerHeadersDecoration(rAdapter);
        this.mListView.addItemDecoration(stickyHeadersDecoration);
      } catch (IndexOutOfBoundsException e) {
        //Index Out of Bounds Exception
      }
    }
    else {
      if (!this.items.isEmpty() && this.items.get(0) != null && this.items.get(0).getFull_text().equals("**HEADER**")) {
        this.items.add(0, headerItem);
      }
      this.rAdapter = new HeaderRecyclerAdapter(items, getActivity(), callback);
      mListView.setAdapter(rAdapter);
      this.rAdapter.notifyDataSetChanged();
    }
  }

  /**
   * The top story shown in the header. It is set from the first element of each top-story batch
   * and placed at index 0 of the lists handed to a story pager.
   */
  private CoreItem headerItem;
  private void initTopNewsFeed() {
    loadTopNewsStory();
  }

  private void loadTopNewsStory() {
    // Does nothing when no top-stories model is configured. Otherwise it loads the data source of
    // the first item of the first section.
    if (ConfigurationManager.getInstance().getHomeTopStoriesNavigationModel() == null) {
      return;
    }
    List<NavigationModel.Section> sections = ConfigurationManager.getInstance().getHomeTopStoriesNavigationModel().getSections();
    topNewsFeedSubscription = MappingManager.getInstance().getCoreItems((sections.get(0).getItems().get(0)).getDataSourceIdentifier())
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Subscriber<List<CoreItem>>() {
        @Override
        public void onCompleted() {
          // Completion and error both mark top news as done and go on to load the home list, so
          // the list loads even when the top story fails.
          isTopNewsLoaded = true;
          hideLoadingIndicator();
          System.out.println("Top News completed!");
          initNewsFeeds();
          int[] loc = new int[2];
          breakingNewsLine.getLocationOnScreen(loc);
        }

        @Override
        public void onError(Throwable e) {
          isTopNewsLoaded = true;
          hideLoadingIndicator();
          initNewsFeeds();
          Utils.displayError(getActivity(), getResources().getString(R.string.data_error));
        }

        @Override
        public void onNext(final List<CoreItem> item) {
          // Only the first item of each batch is used for the header.
          headerItem = (item.get(0));
          final ImageView topNewsImageView = header.findViewById(R.id.topNewsImageView);
          final TextView topNewsTextView = header.findViewById(R.id.topNewsTextView);
          final ImageView playImage = header.findViewById(R.id.playImage);
          // The image is the first story image, else the first video's thumbnail, else the
          // placeholder. A failed download also falls back to the placeholder.
          if (item.get(0).getImages() != null && item.get(0).getImages().size() > 0) {
            Picasso.get().load(item.get(0).getImages().get(0).getUrl()).placeholder(R.drawable.image_placeholder)
              .fit().centerInside()
              .into(topNewsImageView, new Callback() {
                @Override public void onSuccess() {
                }

                @Override public void onError(Exception e) {
                  topNewsImageView.setImageResource(R.drawable.image_placeholder);
                }
              });
          }
          else if (item.get(0).getVideos() != null && item.get(0).getVideos().size() > 0 && item.get(0).getVideos().get(0).getImage() != null) {
            Picasso.get().load(item.get(0).getVideos().get(0).getImage().getUrl()).placeholder(R.drawable.image_placeholder)
              .fit().centerInside()
              .into(topNewsImageView, new Callback() {
                @Override public void onSuccess() {
                }

                @Override public void onError(Exception e) {
                  topNewsImageView.setImageResource(R.drawable.image_placeholder);
                }
              });
          }
          else {
            topNewsImageView.setImageResource(R.drawable.image_placeholder);
          }
          topNewsTextView.setText(Html.fromHtml(item.get(0).getTitle()));
          // The play icon shows when the story carries videos or is flagged to fetch them.
          if ((headerItem != null && headerItem.getVideos() != null && headerItem.getVideos().size() > 0)
                  || (headerItem != null && headerItem.getShouldGetVideos())) {
            playImage.setVisibility(View.VISIBLE);
          }
          else {
            playImage.setVisibility(View.GONE);
          }
        }
      });
  }

  private void initWeather() {
    // The returned manager is not used here. The method then restarts the breaking-news load.
    WeatherManager.getInstance(getContext());
    initBreakingNews();
  }

  private void initTabs() {
    if (getActivity() == null) {
      return;
    }

    // Falls back to an empty list when the tab-bar model has no sections, so LoadTabBarEvent
    // always carries a list.
    List<NavigationModel.Item> items = new ArrayList<>();
    if (ConfigurationManager.getInstance().getHomeTabBarNavigationModel().getSections().size() > 0) {
      items = ConfigurationManager.getInstance().getHomeTabBarNavigationModel().getSections().get(0).getItems();
    }

    EventBus.getDefault().post(new LoadTabBarEvent(items, getActivity()));
  }

  public void initSwipeRefresh() {
    Display display = getActivity().getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    int swipeRefreshYPosition = size.y;
    // The spinner starts 200 px above the top and comes to rest one fifteenth of the way down the
    // screen. For example, a 1920 px tall display gives 128 px. It stays visible until
    // hideLoadingIndicator stops it.
    mSwipeRefreshLayout.setProgressViewOffset(false, -200, swipeRefreshYPosition / 15);
    mSwipeRefreshLayout.setRefreshing(true);
  }

  private void cancelSwipRefresh() {
    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
  }

  public void initBreakingNews() {
    // Clearing the shared list first removes the old pages once the adapter is notified.
    newsResponses.clear();
    // A new adapter is created when none exists or the pager has none. Otherwise the existing
    // adapter is refreshed for the cleared list.
    if (adapter == null || breakingNewsPager.getAdapter() == null) {
      adapter = new BreakingNewsAdapter(header.getContext(), newsResponses);
      InfiniteViewPager breakingNewsPager = view.findViewById(R.id.breaking_news_pager);
      breakingNewsPager.setAdapter(adapter);
    }
    else {
      adapter.notifyDataSetChanged();
    }
    // With no breaking-news feed configured, the strip is hidden and its flag is set at once so
    // the spinner is not held.
    if (MappingManager.getInstance().getBreakingNewsFeed() == null) {
      isBreakingNewsLoaded = true;
      hideLoadingIndicator();
      breakingPagerContainer.setVisibility(View.GONE);
      return;
    }
    MappingManager.getInstance().getBreakingNewsFeed().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
      @Override
      public void onCompleted() {
        isBreakingNewsLoaded = true;
        hideLoadingIndicator();
        // Completion also starts the top-story load, which in turn reloads the home list.
        initTopNewsFeed();

        // The counter shows the current page plus one over the page count, so the first of three
        // pages shows 1/3. A single item hides the counter and disables paging; two or more items
        // scroll every 4000 ms.
        if (newsResponses.size() > 0) {
          breakingPagerContainer.setVisibility(View.VISIBLE);
          if (adapter.getItemCount() > 1) {
            breakingCounter.setVisibility(View.VISIBLE);
            breakingCounter.setText(String.valueOf(breakingNewsPager.getCurrentItem() + 1) + "/" + String.valueOf(adapter.getItemCount()));
          }
          else {
            breakingCounter.setVisibility(View.INVISIBLE);
          }
          if (adapter.getItemCount() <= 1) {
            breakingNewsPager.setPagingEnabled(false);
          }
          else {
            breakingNewsPager.setPagingEnabled(true);
            breakingNewsPager.setAutoScrollTime(4000);
            breakingNewsPager.startAutoScroll();
          }
          breakingNewsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
              breakingCounter.setText(String.valueOf(breakingNewsPager.getCurrentItem() + 1) + "/" + String.valueOf(adapter.getItemCount()));
            }

            @Override public void onPageScrollStateChanged(int state) {
              // Pull-to-refresh is off while the strip is being dragged or settling and back on
              // when idle, so horizontal swipes are not taken as refresh pulls.
              enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
            }
          });
        }
        else {
          breakingPagerContainer.setVisibility(View.GONE);
        }
      }

      @Override
      public void onError(Throwable e) {
        isBreakingNewsLoaded = true;
        hideLoadingIndicator();
        breakingPagerContainer.setVisibility(View.GONE);
      }

      @Override
      public void onNext(Object breakingNewsResponse) {
        // The feed emits either a single BreakingNewsResponse or a List, and each is appended as
        // one page. An empty list goes through onError, which hides the strip and sets the loaded
        // flag.
        if (breakingNewsResponse instanceof BreakingNewsResponse) {
          BreakingNewsResponse response = (BreakingNewsResponse) breakingNewsResponse;
          if (response != null) {
            newsResponses.add(response);
          }
        }
        else {
          List response = (List) breakingNewsResponse;
          if (response.size() < 1) {
            onError(new Throwable("No items in breaking news response!"));
          }
          if (response.size() > 0) {
            newsResponses.add(response);
          }
        }
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    });
  }

  protected void initHomeAd() {
    // Keeps the "home" data source in mDataSource. Errors are ignored and leave the previous value
    // in place.
    MappingManager.getInstance().getDataSource("home").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<com.alvefen.cms.entity.config.DataSourceModel.DataSource>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
      }

      @Override
      public void onNext(com.alvefen.cms.entity.config.DataSourceModel.DataSource dataSource) {
        mDataSource = dataSource;
      }
    });
  }

  protected void initMenu() {
    EventBus.getDefault().post(Events.REFRESH_MENU);
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, final View view, int position, final long l) {
    // Position 0 is the top-story header, so list rows map to items at position minus one. Header
    // and ad marker rows do nothing.
    if (position > 0) {
      if (items.size() != 0) {

        // Any open carousel is closed before navigating.
        if (NavigationPresenter.isCarouselShowing()) {
          NavigationPresenter.removeCarousel();
        }

        // items2 puts headerItem at index 0, so items2.get(position) is the same row as
        // items.get(position - 1); for example, position 3 is items index 2. That row's menu_name
        // extra becomes the analytics section name.
        LinkedList<CoreItem> items2 = new LinkedList<>();
        items2.addAll(items);
        items2.add(0, headerItem);
        final CoreItem coreItem = items.get(position - 1);
        if (!coreItem.getFull_text().equals("**HEADER**") && !coreItem.getFull_text().equals("**AD**")) {
          // Galleries and photo galleries go to the photo viewer with dataSourceModel. Every other
          // class, including unknown ones, opens the story pager at this position.
          final String coreType = coreItem.getItem_class().equals("feed-story") ? "feed-story" : coreItem.getItem_class();
          switch (coreType) {
            case "story":
              EventBus.getDefault().post(NewsSelection.newInstance(position, items2, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items2.get(position).getExtra().get("menu_name"))), coreItem.getAd_tag()));
              break;
            case "gallery":
              EventBus.getDefault().post(PhotoSelection.newInstance(coreItem, dataSourceModel, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items2.get(position).getExtra().get("menu_name"))), coreItem.getAd_tag()));
              break;
            case "video":
              EventBus.getDefault().post(NewsSelection.newInstance(position, items2, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items2.get(position).getExtra().get("menu_name"))), coreItem.getAd_tag()));
              break;
            case "photo_gallery":
              EventBus.getDefault().post(PhotoSelection.newInstance(coreItem, dataSourceModel, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items2.get(position).getExtra().get("menu_name"))), coreItem.getAd_tag()));
              break;
            case "feed-story":
              EventBus.getDefault().post(NewsSelection.newInstance(position, items2, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items2.get(position).getExtra().get("menu_name"))), coreItem.getAd_tag()));
              break;
            default:
              EventBus.getDefault().post(NewsSelection.newInstance(position, items2, true, view, AnalyticsHelper.formatC13V13(AnalyticsHelper.formatAnalyticsTitle((String) items2.get(position).getExtra().get("menu_name"))), coreItem.getAd_tag()));
              break;
          }
        }
      }
    }
  }

  private void hidePopupModal() {
    // Acts only on a visible pop-up: it cancels both animations, rewinds the up animation and
    // slides the pop-up down. The down animation's end handler then hides it or shows a queued
    // one.
    if (popupModal.getVisibility() == View.VISIBLE) {
      popAnimationUp.cancel();
      popAnimationDown.cancel();
      popAnimationUp.reset();
      popupModal.startAnimation(popAnimationDown);
    }
  }

  private void showPopupModal(String tagName, boolean isFollowing) {
    // While a pop-up is visible, the new text is queued and the current pop-up slides down first.
    // Otherwise the pop-up is shown directly, with the tag name shortened through
    // Utils.clipFTLName.
    if (popupModal.getVisibility() == View.VISIBLE) {
      popAnimationUp.cancel();
      popAnimationDown.cancel();
      showPopUp = true;   //set global boolean to show the following popup
      if (!isFollowing) {
        nextPopupMessage = "You won't receive alerts for ";
        nextTagName = tagName;
      }
      else {
        nextPopupMessage = "You will receive alerts for ";
        nextTagName = tagName;
      }
      hidePopupModal();  //start hide animation of current popup
    }
    else {
      popupModal.setVisibility(View.VISIBLE);
      popAnimationUp.reset();
      if (!isFollowing) {
        popupModalMessage.setText("You won't receive alerts for ");
      }
      else {
        popupModalMessage.setText("You will receive alerts for ");
      }
      popupModal.startAnimation(popAnimationUp);
      String titleBase = Utils.clipFTLName(tagName);

      popupModalTagText.setText(titleBase);
    }
  }

  private String getDeepLinkQueryParameter(Intent intent, String key) {
    String result = null;
    // Returns null when the intent or its data URI is missing, or when the key is absent.
    if (null != intent && null != intent.getData()) {
      result = intent.getData().getQueryParameter(key);
    }
    return result;
  }

  private boolean isLoadingComplete() {
    return isTopNewsLoaded && isBreakingNewsLoaded && isHomeListLoaded;
  }

  private void hideLoadingIndicator() {
    // Every loader calls this when it finishes, and the spinner stops only once the last of the
    // three has reported.
    if (isLoadingComplete()) {
      cancelSwipRefresh();
    }
  }

  @Subscribe
  public void onEvent(RefreshDataEvent event) {
    // Reruns every loader and posts the menu and tab-bar events again.
    this.initSwipeRefresh();
    this.initTopNewsFeed();
    this.initNewsFeeds();
    this.initWeather();
    this.initTabs();
    this.initMenu();
    this.initBreakingNews();
  }

  @Subscribe
  public void onEvent(DarkModeChange event) {
    // Builds a new adapter over the same items and invalidates the cached sticky headers so rows
    // and headers are drawn again. It then reapplies the main_background color.
    rAdapter = new HeaderRecyclerAdapter(items, getActivity(), callback);
    stickyHeadersDecoration.invalidateHeaders();
    dividerDecoration = new SimpleDividerItemDecoration(getActivity(), items);
    mListView.setAdapter(rAdapter);
    mSwipeRefreshLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.main_background));
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(DeepLinkWebViewSelection event) {
    // Removing the sticky event makes it act once. The URL becomes the base URL of a new data
    // source with an empty ad tag and path, which is passed on in a NavigateToWebViewEvent.
    DeepLinkWebViewSelection selectionEvent = EventBus.getDefault().removeStickyEvent(DeepLinkWebViewSelection.class);
    if (null != selectionEvent) {
      com.alvefen.cms.entity.config.DataSourceModel.DataSource source = new com.alvefen.cms.entity.config.DataSourceModel().new DataSource();
      source.setBaseUrl(event.getUrl());
      source.setAdTag("");
      source.setPath("");
      EventBus.getDefault().post(new NavigateToWebViewEvent(source, "", source.getName()));
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(NavigateToLiveTrafficEvent event) {
    // Each of these handlers consumes its sticky event and re-posts a plain one. The re-post of
    // the same type reaches this handler again, but removeStickyEvent then returns null, so the
    // null check stops a second re-post.
    NavigateToLiveTrafficEvent selectionEvent = EventBus.getDefault().removeStickyEvent(NavigateToLiveTrafficEvent.class);
    if (null != selectionEvent) {
      EventBus.getDefault().post(new NavigateToLiveTrafficEvent(event.getNavigationSource(), "", event.getDataSourceName()));
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(NavigateToWeatherRadarEvent event) {
    NavigateToWeatherRadarEvent selectionEvent = EventBus.getDefault().removeStickyEvent(NavigateToWeatherRadarEvent.class);
    if (null != selectionEvent) {
      EventBus.getDefault().post(new NavigateToWeatherRadarEvent(event.getNavigationSource(), "", event.getDataSourceName()));
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(NavigateToNotificationsEvent event) {
    NavigateToNotificationsEvent selectionEvent = EventBus.getDefault().removeStickyEvent(NavigateToNotificationsEvent.class);
    if (null != selectionEvent) {
      EventBus.getDefault().post(new NavigateToNotificationsEvent());
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(NavigateToNotificationsDeepLinkEvent event) {
    NavigateToNotificationsDeepLinkEvent selectionEvent = EventBus.getDefault().removeStickyEvent(NavigateToNotificationsDeepLinkEvent.class);
    if (null != selectionEvent) {
      EventBus.getDefault().post(new NavigateToNotificationsDeepLinkEvent());
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(NavigateToImageEvent event) {
    NavigateToImageEvent selectionEvent = EventBus.getDefault().removeStickyEvent(NavigateToImageEvent.class);
    if (null != selectionEvent) {
      // Copies the source, ad tag and extra string into a fresh event of the same type.
      EventBus.getDefault().post(new NavigateToImageEvent(event.getNavigationSource(), event.getAdTag(), event.getExtraString()));
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(DeepLinkVideoSelection event) {
    // When the footer bar has no items yet, the tab-bar load is posted before the video-list
    // navigation.
    if (FooterBarManager.getInstance().getItems() == null || FooterBarManager.getInstance().getItems().isEmpty()) {
      initTabs();
    }
    DeepLinkVideoSelection selectionEvent = EventBus.getDefault().removeStickyEvent(DeepLinkVideoSelection.class);
    if (null != selectionEvent) {
      EventBus.getDefault().post(new DeepLinkToVideoList(event.getUrl()));
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(DeepLinkVideoIDSelection event) {
    DeepLinkVideoIDSelection selectionEvent = EventBus.getDefault().removeStickyEvent(DeepLinkVideoIDSelection.class);
    if (null != selectionEvent) {
      EventBus.getDefault().post(new DeepLinkToVideoList(event.getID()));
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(StartDeepLinkStoryEvent event) {
    StartDeepLinkStoryEvent selectionEvent = EventBus.getDefault().removeStickyEvent(StartDeepLinkStoryEvent.class);
    if (null != selectionEvent) {
      // The storyID query parameter is null when the link lacks it, and it is passed to
      // DeepLinkManager as is.
      String storyID = getDeepLinkQueryParameter(event.getIntent(), "storyID");
      DeepLinkManager.getInstance().getDeepLinkStory(storyID);
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(DeepLinkStoryEvent event) {
    DeepLinkStoryEvent selectionEvent = EventBus.getDefault().removeStickyEvent(DeepLinkStoryEvent.class);
    if (null == selectionEvent) {
      return;
    }
    // Forwards the resolved story items for navigation.
    EventBus.getDefault().post(new NavigateToDeepLinkStoryEvent(event.getCoreItems()));
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onStickyEvent(DeepLinkAudioSelection event) {
    DeepLinkAudioSelection selectionEvent = EventBus.getDefault().removeStickyEvent(DeepLinkAudioSelection.class);
    // Hands the audio URL to the activity's player.
    if (null != selectionEvent) {
      ((HomeActivity) getActivity()).playAudio(event.getAudioUrl());
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final HideAdEvent event) {

  }

  @Subscribe
  public void onEvent(final RefreshHomeAdEvent event) {


  }

  private void enableDisableSwipeRefresh(boolean enable) {
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setEnabled(enable);
    }
  }

  @Override
  public HashMap<String, String> getCdValues() {
    // Returns null until configuration has loaded. Otherwise the dimensions come from the first
    // configured data source: its content CMS fills both the CMS and the originating-site
    // dimensions, and the content ID is empty.
    HashMap<String, String> gaiCds = null;
    if (ConfigurationManager.getInstance().getDataSourceModel() != null) {
      com.alvefen.cms.entity.config.DataSourceModel.DataSource homeDataSource = ConfigurationManager.getInstance().getDataSourceModel().getDataSource().get(0);
      gaiCds = new HashMap<>();
      gaiCds.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "homepage");
      String cms = homeDataSource.getContentCms();
      Log.d(TAG, "home page cms: " + cms);
      gaiCds.put(GaiDimensionKey.CD24_CONTENT_CMS.getMapKey(), cms);
      gaiCds.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), cms);
      gaiCds.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "");
      gaiCds.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(), "homepage");
      gaiCds.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "landing page");
    }
    return gaiCds;
  }

  @Override
  public String getPrimaryCategory() {
    return "homepage";
  }

  @Override
  public String pageName() {
    return "landing-page";
  }
}
