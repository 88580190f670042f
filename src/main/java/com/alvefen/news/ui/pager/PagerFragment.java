/*
 * Shows a horizontally paged screen in one of three modes, picked in onCreate from Gson-encoded
 * arguments: a list of stories, an image gallery for one item, or weather pages for each saved zip
 * code. onCreateView inflates the layout for that mode and wires the swipe-refresh layout and page
 * indicator. It then calls init_Feeds, which builds a StoryAdapter for whichever of coreItem,
 * coreItems or dataSource is set. Page-change callbacks post AdChangeEvents, send analytics and
 * register or unregister neighbouring story fragments on the EventBus. EventBus events lock
 * paging, trigger refreshes and react to video and weather changes, all acting on the shared
 * mAdapter, viewPager, index and clickMap.
 */
package com.alvefen.news.ui.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.config.ActionBarDecoratorFactory;
import com.alvefen.news.config.ActionBarDecoratorIfc;
import com.alvefen.news.events.AdChangeEvent;
import com.alvefen.news.events.CurrentZipCodeEvent;
import com.alvefen.news.events.GalleryEndEvent;
import com.alvefen.news.events.GalleryLockEvent;
import com.alvefen.news.events.GalleryZoomFragmentSVEvent;
import com.alvefen.news.events.MMCHideControlsEvent;
import com.alvefen.news.events.OrientationChange;
import com.alvefen.news.events.OrientationChangeBack;
import com.alvefen.news.events.PageIndexEvent;
import com.alvefen.news.events.ReloadStoryFragmentEvent;
import com.alvefen.news.events.RemoveWeatherFragmentEvent;
import com.alvefen.news.events.ScrollStateChangeEvent;
import com.alvefen.news.events.SendStorySVEvent;
import com.alvefen.news.events.TemperatureSettingChangeEvent;
import com.alvefen.news.events.UnregisterStoryItems;
import com.alvefen.news.events.UpdateNavigationIconStateEvent;
import com.alvefen.news.events.UpdateZipCodeListEvent;
import com.alvefen.news.events.VideoEndedEvent;
import com.alvefen.news.events.WeatherRefreshEvent;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.ui.gallery.EndGalleryCallback;
import com.alvefen.news.ui.gallery.GalleryFragment;
import com.alvefen.news.ui.home.CarouselHoldingFragment;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.settings.city.ZipCodeManager;
import com.alvefen.news.ui.settings.city.ZipCodeUIModel;
import com.alvefen.news.ui.story.StoryItem;
import com.alvefen.news.ui.story.SuperStoryFragment;
import com.alvefen.news.ui.video.VideoFragment;
import com.alvefen.news.ui.weather.DailyWeatherFragment;
import com.alvefen.news.ui.weather.HourlyWeatherFragment;
import com.alvefen.news.utils.Utils;
import com.alvefen.news.views.CustomCirclePageIndicator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PagerFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Passed as the fragment simple name on the AdChangeEvent posted when a story page is
     * selected.
     */
    private final String TAG = PagerFragment.class.getSimpleName();

    /**
     * onCreate tests these keys in a fixed order (PARAM1 with PARAM2, then PARAM3, then PARAM4)
     * and takes only the first mode found; PARAM5 to PARAM10 are read on top of that mode.
     */
    private static final String ARG_PARAM1 = "param1"; //index
    private static final String ARG_PARAM2 = "param2"; //coreItem list
    private static final String ARG_PARAM3 = "param3"; //coreItem object
    private static final String ARG_PARAM4 = "param4"; //dataSource object
    private static final String ARG_PARAM5 = "param5"; //hasImage boolean
    private static final String ARG_PARAM6 = "param6"; //category string
    private static final String  ARG_PARAM7 = "param7"; // add_tag string
    private static final String  ARG_PARAM8 = "param8"; //full coreITem list used for endslates
    private static final String  ARG_PARAM9 = "param9"; //gallery position used for endslates
    private static final String  ARG_PARAM10 = "param10"; //Data source title used for filtering

    /**
     * Set only in weather mode; it picks the weather layout in onCreateView and makes
     * isDisplayingWeather return true.
     */
    private DataSourceModel.DataSource dataSource;

    /**
     * The Daily and Hourly tab views built in weather mode; the tab click listener and
     * resetWeatherTab restyle every entry, so it stays null in the other modes.
     */
    private ArrayList<View> tabViews;
    private CustomViewPager viewPager;
    /**
     * Story list after source filtering and removal of isNativoAd items; onPageScrolled and
     * onPageSelected index it by pager position, so it must stay in the adapter's page order.
     */
    private LinkedList<CoreItem> filteredCoreItems = null;
    /**
     * Copy of the gallery images handed to the adapter and read by shareItem.
     */
    private ArrayList<CoreImage> coreImages = null;
    /**
     * Position of the chosen story in the list passed in; onNext lowers it once for each dropped
     * ad item before it, and it then serves as the key into clickMap.
     */
    private int index;
    private boolean hasImage;
    private String category;
    private String adTag;
    /**
     * When non-null, onNext keeps only items whose datasource name equals this title, plus the
     * leading item described there.
     */
    private String filterDataSourceTitle;
    private View view ;

    /**
     * Rebuilt on every init_Feeds and set to null by refreshPager and onDestroy; most callbacks
     * read it without a null check.
     */
    private StoryAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CustomCirclePageIndicator titleIndicator;
    /**
     * Rx subscription for the image fetch or the story filtering; onDestroy unsubscribes it so
     * late results do not touch a destroyed view.
     */
    private Subscription subscription;

    /*Endslates Items */
    private LinkedList<CoreItem> allItems;
    /**
     * Read from PARAM9 (0 when absent) and passed to the gallery adapter together with allItems.
     */
    private int endslateGalleryPosition = 0;
    /**
     * Set only in gallery mode; it takes priority over coreItems and dataSource in init_Feeds.
     */
    private CoreItem coreItem = null;
    private LinkedList<CoreItem> coreItems = null;
    /**
     * Maps an index in coreItems to its position among items with showable content; for items
     * [valid, header, valid] it holds 0→0 and 2→1.
     */
    private HashMap<Integer, Integer> clickMap = new HashMap<>();
    /*** Analytics values for gallery ***/
    private HashMap<String,String> valuesMap;
    /**
     * Public and kept in step with the visible story by onCompleted and onPageSelected; an
     * UpdateNavigationIconStateEvent is posted after the first assignment.
     */
    public String currentStoryTitle;
    public String currentStoryCategory;
    public String currentStoryAuthor;

    /**
     * Last position passed to onPageSelected; used to pick weather holder entries and to
     * re-register the settled story fragment.
     */
    private Integer currentPosition = 0;

    /**
     * Set when a weather or zip code update arrives while this fragment is not in front;
     * sendStoryScreenView then performs the deferred refresh and clears it.
     */
    private boolean needsRefreshing = false;

    /**
     * Whether the item on the current page is flagged isNativoAd.
     */
    boolean isNativoAd = false;

    /**
     * Story list mode. The list is stored as a Gson JSON String through putSerializable, which is
     * why onCreate can read it back with getString.
     */
    public static PagerFragment newInstance(int index, LinkedList<CoreItem> items, boolean hasImage, String category, String adTag) {
        PagerFragment fragment = new PagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        Gson gson = new Gson();
        args.putSerializable(ARG_PARAM2, gson.toJson(items));
        args.putBoolean(ARG_PARAM5, hasImage);
        args.putString(ARG_PARAM6, category);
        args.putString(ARG_PARAM7, adTag);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Story list mode with source filtering; filterDataSourceTitle goes into PARAM10 for onNext.
     */
    public static PagerFragment newInstance(int index, LinkedList<CoreItem> items, boolean hasImage, String category, String adTag, String filterDataSourceTitle) {
        PagerFragment fragment = new PagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        Gson gson = new Gson();
        args.putSerializable(ARG_PARAM2, gson.toJson(items));
        args.putBoolean(ARG_PARAM5, hasImage);
        args.putString(ARG_PARAM6, category);
        args.putString(ARG_PARAM7, adTag);
        args.putString(ARG_PARAM10, filterDataSourceTitle);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Story list mode without hasImage, so onCreate falls back to false for it.
     */
    public static PagerFragment newInstance(int index, LinkedList<CoreItem> items, String category, String adTag, String filterDataSourceTitle) {
        PagerFragment fragment = new PagerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, index);
        Gson gson = new Gson();
        args.putSerializable(ARG_PARAM2, gson.toJson(items));
        args.putString(ARG_PARAM6, category);
        args.putString(ARG_PARAM7, adTag);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gallery mode. The DataSourceModel is written under PARAM4, but onCreate reads PARAM4 only
     * when PARAM3 is absent, so dataSource stays null and the standard layout is used.
     */
    public static PagerFragment newInstance(CoreItem coreItem, DataSourceModel dataSourceModel, String category, String adTag) {
        PagerFragment fragment = new PagerFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putSerializable(ARG_PARAM3, gson.toJson(coreItem));
        args.putSerializable(ARG_PARAM4, gson.toJson(dataSourceModel));
        args.putString(ARG_PARAM6, category);
        args.putString(ARG_PARAM7, adTag);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gallery mode that also carries the full item list and gallery position used by the end
     * slates.
     */
    public static PagerFragment newInstance(CoreItem coreItem, DataSourceModel dataSourceModel, String category, String adTag, LinkedList<CoreItem> coreItems, int galleryPosition) {
        PagerFragment fragment = new PagerFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putSerializable(ARG_PARAM3, gson.toJson(coreItem));
        args.putSerializable(ARG_PARAM4, gson.toJson(dataSourceModel));
        args.putString(ARG_PARAM6, category);
        args.putString(ARG_PARAM7, adTag);
        args.putString(ARG_PARAM8, gson.toJson(coreItems));
        args.putInt(ARG_PARAM9, galleryPosition);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gallery mode with end slates and a filter title stored under PARAM10.
     */
    public static PagerFragment newInstance(CoreItem coreItem, DataSourceModel dataSourceModel, String category, String adTag, LinkedList<CoreItem> coreItems, int galleryPosition, String filterDataSourceTitle) {
        PagerFragment fragment = new PagerFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putSerializable(ARG_PARAM3, gson.toJson(coreItem));
        args.putSerializable(ARG_PARAM4, gson.toJson(dataSourceModel));
        args.putString(ARG_PARAM6, category);
        args.putString(ARG_PARAM7, adTag);
        args.putString(ARG_PARAM8, gson.toJson(coreItems));
        args.putInt(ARG_PARAM9, galleryPosition);
        args.putString(ARG_PARAM10, filterDataSourceTitle);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Weather mode: only PARAM4 is set among the mode keys, so onCreate decodes dataSource and
     * onCreateView inflates the weather layout.
     */
    public static PagerFragment newInstance(DataSourceModel dataSourceModel, String category, String adTag) {
        PagerFragment fragment = new PagerFragment();
        Bundle args = new Bundle();
        Gson gson = new Gson();
        args.putSerializable(ARG_PARAM4, gson.toJson(dataSourceModel));
        args.putString(ARG_PARAM6, category);
        args.putString(ARG_PARAM7, adTag);

        fragment.setArguments(args);
        return fragment;
    }

    public PagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println(" onCreate pager fragment ");
        // Registered here and unregistered in onPause; onResume registers again only when not
        // already registered.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            // The -1 default tells an absent index from a real one, so list mode needs both the
            // index and the JSON list; otherwise the single item and then the data source are
            // tried.
            if(getArguments().getInt(ARG_PARAM1, -1) != -1 && getArguments().getString(ARG_PARAM2, null) != null){
                this.index = getArguments().getInt(ARG_PARAM1);
                Type type = new TypeToken<LinkedList<CoreItem>>() {}.getType();

                coreItems = new LinkedList<>();
                coreItems = new Gson().fromJson(getArguments().getString(ARG_PARAM2), type);
            }
            else if(getArguments().getString(ARG_PARAM3, null) != null){
                coreItem = new Gson().fromJson(getArguments().getString(ARG_PARAM3), CoreItem.class);
            }
            else if(getArguments().getString(ARG_PARAM4, null) != null){
                dataSource = new Gson().fromJson(getArguments().getString(ARG_PARAM4), DataSourceModel.DataSource.class);
            }

            // Independent of the chosen mode: any argument set with PARAM8 gets the end-slate list
            // decoded.
            if(getArguments().getString(ARG_PARAM8, null) != null){
                Type type8 = new TypeToken<LinkedList<CoreItem>>() {}.getType();
                allItems = new LinkedList<>();
                allItems = new Gson().fromJson(getArguments().getString(ARG_PARAM8), type8);
            }
            endslateGalleryPosition = getArguments().getInt(ARG_PARAM9, 0);

            this.hasImage = getArguments().getBoolean(ARG_PARAM5, false);
            // Empty rather than null when absent; receiveFragmentImages treats empty as "use the
            // item's own categories".
            this.category = getArguments().getString(ARG_PARAM6, "");
            this.adTag =getArguments().getString(ARG_PARAM7, "");
            // Null when absent, which makes onNext skip source filtering.
            this.filterDataSourceTitle = getArguments().getString(ARG_PARAM10, null);
        }
    }

    /**
     * Builds the adapter for the active mode, checking coreItem, then coreItems, then dataSource.
     * It is run from onCreateView, from pull-to-refresh and from refreshPager, so each call must
     * replace mAdapter rather than add to it.
     */
    protected void init_Feeds(){
        if(coreItem != null){
            // When the item asks for it, images are fetched on the AsyncTask thread pool and
            // delivered on the main thread; otherwise the item's own images are used at once.
            if(coreItem.getShouldGetImages()) {//sub calls to get images
                subscription = MappingManager.getInstance().getCoreImages(coreItem, getActivity()).subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CoreImage>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after the images were delivered through onNext; it stops the
                        // spinner and then sends a gallery screen view and an event carrying the
                        // same dimension map.
                        cancelSwipRefresh();

                        /*** Analytics values for gallery ***/
                        HashMap<String,String> valuesMap = new HashMap<>();
                        if(coreItem.getTitle() != null)
                            valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), coreItem.getTitle().toLowerCase());
                        if(coreItem != null){
                            valuesMap.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), coreItem.getContentId());
                            valuesMap.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(coreItem.getPub_date()));
                            if(coreItem.getContentVendor() != null)
                                valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), coreItem.getContentVendor().toLowerCase());
                            else
                                if(getActivity() != null)
                                    valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
                            valuesMap.put(GaiDimensionKey.CD24_CONTENT_CMS.getMapKey(), coreItem.getDatasource_source());
                            valuesMap.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), coreItem.getContentId());
                            valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), coreItem.getDatasource_source());
                            if(coreItem.getTopics() != null && !coreItem.getTopics().isEmpty())
                                valuesMap.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(coreItem.getTopics().get(0)));

                        }else{
                            valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
                        }
                        valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(),"gallery");

                        // Screen view whose page name is the item's title and whose primary
                        // category is this fragment's category argument.
                        ScreenViewAnalytics screenViewAnalytics = new ScreenViewAnalytics() {
                            @Override
                            public String pageName() {
                                return coreItem.getTitle();
                            }

                            @Override
                            public HashMap<String, String> getCdValues() {
                                return valuesMap;
                            }
                            @Override
                            public String getPrimaryCategory(){
                                return category;
                            }
                        };
                        NewsEvent event = new NewsEvent() {
                            @Override
                            public HashMap<String, String> getCdValues() {
                                return valuesMap;
                            }
                        };


                        AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(screenViewAnalytics);
                        AnalyticsManager.getInstance(getActivity()).sendAnalyticEvent(event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch only stops the spinner; no adapter is set, so the pager
                        // stays empty.
                        System.out.println(e.getMessage());
                        cancelSwipRefresh();
                    }

                    @Override
                    public void onNext(List<CoreImage> list) {
                        // Each emitted image list builds a new gallery adapter and attaches it.
                        receiveFragmentImages(list); // build views
                    }
                });


            } else {
                receiveFragmentImages(coreItem.getImages());
            }
        } else if(coreItems != null){
            // Story list mode: the stories are filtered off the main thread (passing the
            // description-fallback flag), onNext rebuilds filteredCoreItems and adjusts index, and
            // onCompleted installs the adapter on the main thread.
            subscription = MappingManager.getInstance().getFilteredStories(coreItems, getResources().getBoolean(R.bool.story_fallback_on_description)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CoreItem>>() {
                @Override
                public void onCompleted() {
                    // From here coreItems is the filtered list, so index and the clickMap built
                    // next both refer to positions in it.
                    coreItems = filteredCoreItems;
                    initClickMap();
                    // With an index outside the filtered list nothing is installed and the
                    // current-story fields are left unchanged.
                    if(coreItems != null && index < coreItems.size()) {
                        mAdapter = new StoryAdapter(getFragmentManager(), getActivity(), filteredCoreItems, hasImage, adTag, coreItems.get(index).getTitle());

                        // No entry means the chosen story has no showable content; the adapter is
                        // then never attached to the pager and no initial ad event is posted.
                        if (clickMap.get(index) != null) {
                            SuperStoryFragment.sendChartbeat(filteredCoreItems.get(clickMap.get(index)));
                            // clickedItem is set before setAdapter so the adapter knows the
                            // starting page, and the jump is made without animation.
                            mAdapter.clickedItem = clickMap.get(index);
                            viewPager.setAdapter(mAdapter);
                            viewPager.setCurrentItem(mAdapter.clickedItem, false);
                            try{
                                // The page-change listener is attached only below, so
                                // onPageSelected does not handle this first page; its fragment
                                // gets its resources, item, screen view and EventBus registration
                                // here. Pages that are not SuperStoryFragments fail the cast and
                                // are only logged.
                                SuperStoryFragment fragment = (SuperStoryFragment) mAdapter.instantiateItem(viewPager, clickMap.get(index));
                                fragment.setResources(getResources());
                                fragment.setCoreItem(coreItems.get(index));
                                AnalyticsManager.getInstance(fragment.getContext()).sendScreenViewAnalytics(fragment);
                                fragment.registerToEventBus();
                            }
                            catch(Exception e){
                                Log.i("FRAGMENTEXCEP", "Not a story fragment");
                            }
                            isNativoAd = filteredCoreItems.get(clickMap.get(index)).isNativoAd();
                            // Posted even if the url lookup below throws, in which case the event
                            // carries no url.
                            AdChangeEvent event = new AdChangeEvent(); // Send initial change event to reset the ad
                            event.setAdTag(adTag);
                            event.setShowAd(true);

                            try {
                                event.setUrl(filteredCoreItems.get(clickMap.get(index)).getCanonical_url());
                            } catch (Exception e) {
                            }

                            EventBus.getDefault().post(event);
                        }

                        titleIndicator.setViewPager(viewPager);
                        titleIndicator.setNewOnPageChangeListener(PagerFragment.this);

                        cancelSwipRefresh();
                        // Pull-to-refresh is turned off once the list has loaded.
                        mSwipeRefreshLayout.setEnabled(false);

                        // Taken from coreItems at index, i.e. the filtered list at the adjusted
                        // index, not from the clickMap position.
                        currentStoryTitle = coreItems.get(index).getTitle();
                        currentStoryAuthor = coreItems.get(index).getAuthor();
                        currentStoryCategory = coreItems.get(index).getPrimary_category();
                        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());

                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Shows the data_error message and leaves the pager without an adapter.
                    Utils.displayError(getActivity(), getResources().getString(R.string.data_error));
                    mSwipeRefreshLayout.setEnabled(false);
                    cancelSwipRefresh();
                }

                @Override
                public void onNext(List<CoreItem> list) {
                    // Each emission starts a fresh list, so only the last emitted list is shown.
                    filteredCoreItems = new LinkedList<>();
                    int originalCoreItemIndex = 0;

                    // Keeps runs of items matching the filter title; an item with a null name
                    // keeps the current state. If item 1 matches, item 0 is placed in front. Names
                    // X, F, G, F with filter F give [X, F, F]: X is inserted when item 1 matches,
                    // G ends the run, the last F starts a new one.
                    if(filterDataSourceTitle != null){
                        boolean addedFixedItem = false;
                        boolean singleItemInFeed = false;
                        for (int i = 0; i < list.size(); i++){
                            CoreItem item = list.get(i);

                            if(!addedFixedItem && i == 1 && list.size() >= 2 && list.get(1).getDatasource_name() != null && list.get(1).getDatasource_name().equals(filterDataSourceTitle)) {
                                singleItemInFeed = true;
                                filteredCoreItems.add(0, list.get(0));
                                addedFixedItem = true;
                            }
                            if(item.getDatasource_name() != null && item.getDatasource_name().equals(filterDataSourceTitle)){
                                singleItemInFeed = true;
                                if (filteredCoreItems.size() == 1 && filteredCoreItems.contains(item) && list.get(0).getDatasource_name().equals(filterDataSourceTitle)){
                                    singleItemInFeed = false;
                                }
                            }
                            else if(singleItemInFeed && item.getDatasource_name() != null && !item.getDatasource_name().equals(filterDataSourceTitle))
                                singleItemInFeed = false;

                            if(singleItemInFeed){
                                filteredCoreItems.add(item);
                                if (i == 0){
                                    addedFixedItem = true;
                                }
                            }
                        }

                        // Drops isNativoAd items; index drops by one for each such item that lies
                        // before it. For [A, ad, B] with index 2, the ad is met when one item is
                        // kept, 2 > 1, so index becomes 1 and B stays selected.
                        List<CoreItem> tempItems = new LinkedList<>();
                        for (CoreItem item : filteredCoreItems) { //Skipping native Ads
                            if(!item.isNativoAd()) {
                                tempItems.add(item);
                            }
                            else {
                                if(index > tempItems.size()){
                                    index = index-1;
                                }
                            }
                        }
                        // The cast holds because tempItems was created as a LinkedList.
                        filteredCoreItems = (LinkedList<CoreItem>) tempItems;


                    } else {
                        // Without a filter, lists of two or more lose their ad items and index is
                        // shifted the same way, counting kept items in originalCoreItemIndex; a
                        // one-item list is kept as it is.
                        if(list != null && list.size() > 1){
                            for (CoreItem item : list) {
                                if(!item.isNativoAd()) {
                                    filteredCoreItems.add(item);
                                    originalCoreItemIndex++;
                                } else {//Skipping native Ads
                                    if(index > originalCoreItemIndex){
                                        index = index-1;
                                    }
                                }
                            }
                        } else {
                            filteredCoreItems.addAll(list);
                        }
                    }
                }
            });
        } else if(dataSource != null){ // most likely weather fragment
            // Weather mode: one page per saved zip code, built with the child fragment manager.
            // The indicator gets weather colours and radii of 5 dp (inactive) and 4 dp (active),
            // converted to pixels.
            WeatherManager manager = WeatherManager.getInstance(getActivity());
            mSwipeRefreshLayout.setEnabled(false);
            mAdapter = new StoryAdapter(getChildFragmentManager(), getActivity(), manager.getZipCodeList(), adTag, "","");
            viewPager.setAdapter(mAdapter);
            titleIndicator.setViewPager(viewPager);
            titleIndicator.setNewOnPageChangeListener(PagerFragment.this);
            titleIndicator.setFillColor(getResources().getColor(R.color.weather_indicator_active));
            titleIndicator.setStrokeColor(getResources().getColor(R.color.weather_indicator_not_active));
            titleIndicator.fillNonActiveCircle(true);
            titleIndicator.setRadius(Utils.calculateDpToPixel(5, mSwipeRefreshLayout.getContext()));
            titleIndicator.setRadiusActive(Utils.calculateDpToPixel(4, mSwipeRefreshLayout.getContext()));
            mAdapter.notifyDataSetChanged();
            titleIndicator.notifyDataSetChanged();
            // Shown only for two or more zip codes; otherwise the visibility set by the layout
            // stays.
            if(manager.getZipCodeList().size() > 1)
                titleIndicator.setVisibility(View.VISIBLE);

            // After a zip code was added, the pager jumps to it once, but only if the index is in
            // range and its weather data has loaded; the seen flag then prevents repeating the
            // jump.
            if(!ZipCodeManager.hasSeenLastAdd(getActivity())){
                int newIndex = ZipCodeManager.getLastAddIndex(getActivity());
                if(viewPager != null && viewPager.getAdapter() != null && newIndex < viewPager.getAdapter().getCount()){
                    ZipCodeUIModel model = mAdapter.getWeatherModel(newIndex);
                    if(model != null && model.getWeatherModel() != null){
                        ZipCodeManager.setHasSeenLastAdd(getActivity(), true);
                        viewPager.setCurrentItem(newIndex);
                    }
                }
            }
        }
    }

    /**
     * Clears the cached daily and hourly fragments at the event's position, guarded by each
     * holder's length so an out-of-range position changes nothing.
     */
    @Subscribe
    public void onEvent(RemoveWeatherFragmentEvent event){
        if (mAdapter != null && mAdapter.weatherDailyHolder != null && mAdapter.weatherDailyHolder.length > event.getPosition())
            mAdapter.weatherDailyHolder[event.getPosition()] = null;

        if (mAdapter != null && mAdapter.weatherHourlyHolder != null && mAdapter.weatherHourlyHolder.length > event.getPosition())
            mAdapter.weatherHourlyHolder[event.getPosition()] = null;
    }

    /**
     * In front the pager is rebuilt at once; otherwise the refresh is deferred through
     * needsRefreshing until sendStoryScreenView runs.
     */
    @Subscribe
    public void onEvent(WeatherRefreshEvent event){
        if(isForeground()) {
            resetWeatherTab();
            refreshPager();
        } else {
            needsRefreshing = true;
        }
    }

    /**
     * A temperature unit change rebuilds the pager whether or not this fragment is in front.
     */
    @Subscribe
    public void onEvent(TemperatureSettingChangeEvent event){
        refreshPager();
    }

    /**
     * Same foreground rule as the weather refresh: a zip code list change applies now or is
     * deferred.
     */
    @Subscribe
    public void onEvent(UpdateZipCodeListEvent event){
        if(isForeground()) {
            resetWeatherTab();
            refreshPager();
        } else {
            needsRefreshing = true;
        }
    }

    /**
     * Detaches the old adapter and clears page listeners before init_Feeds builds a new adapter
     * and reattaches the indicator.
     */
    private void refreshPager(){
        mAdapter = null;
        viewPager.clearOnPageChangeListeners();
        viewPager.setAdapter(null);
        init_Feeds();
    }

    /**
     * Non-forced screen view, used by track on each story page selection.
     */
    public void sendStoryScreenView(){
        sendStoryScreenView(false);
    }

    /**
     * For stories, sends the screen view of the fragment at clickedItem. In weather mode it either
     * runs a deferred refresh or reloads the daily fragment at currentPosition, falling back to
     * the hourly one. Any exception, e.g. when mAdapter is null after onDestroy, is swallowed.
     */
    public void sendStoryScreenView(boolean force){
        try {
            if(mAdapter.storyHolder != null) {
                Fragment fragment = mAdapter.storyHolder[mAdapter.clickedItem];
                if(fragment instanceof SuperStoryFragment){
                    AnalyticsManager.getInstance(fragment.getContext()).sendScreenViewAnalytics((SuperStoryFragment) fragment, force);
                }
            }
            if(mAdapter.weatherDailyHolder != null){

                if(needsRefreshing){
                    resetWeatherTab();
                    refreshPager();
                    needsRefreshing = false;
                } else {
                    DailyWeatherFragment fragment = mAdapter.weatherDailyHolder[currentPosition];
                    if(fragment != null){
                        ((DailyWeatherFragment)fragment).loadView();
                    } else {
                        HourlyWeatherFragment hourFrag = mAdapter.weatherHourlyHolder[currentPosition];
                        if(hourFrag != null){
                            ((HourlyWeatherFragment)hourFrag).loadView();
                        }
                    }
                }
            }
        } catch (Exception exc){

        }
    }

    /**
     * Builds the gallery adapter on the child fragment manager from a copy of the images, using
     * the fragment's category when it is non-empty and the item's categories string otherwise.
     */
    private void receiveFragmentImages(List<CoreImage> coreImages){
        this.coreImages = new ArrayList<CoreImage>(coreImages);
        getFragmentManager();
        FragmentManager fragmentManager = getChildFragmentManager();

        if (category != null && !category.isEmpty())
            mAdapter = new StoryAdapter(fragmentManager, getActivity(), this.coreImages, adTag, coreItem.getTitle(), coreItem.getPublishDate(), allItems, endslateGalleryPosition, category, coreItem);
        else
            mAdapter = new StoryAdapter(fragmentManager, getActivity(), this.coreImages, adTag, coreItem.getTitle(), coreItem.getPublishDate(), allItems, endslateGalleryPosition, coreItem.getCategoriesString(), coreItem);

        // Restarting a finished gallery resets the gallery fragment's own pager and returns this
        // pager to page 0.
        EndGalleryCallback endGalleryCallback = new EndGalleryCallback() {
            @Override
            public void restartGallery() {
                mAdapter.galleryFragment.resetPager();
                viewPager.setCurrentItem(0);
            }
        };

        mAdapter.setEndGalleryCallback(endGalleryCallback);

        viewPager.setAdapter(mAdapter);
        // Swiping is locked until a GalleryEndEvent unlocks it; GalleryLockEvent locks it again.
        viewPager.setPagingEnabled(false);
        mAdapter.notifyDataSetChanged();

        titleIndicator.setViewPager(viewPager);
        titleIndicator.setNewOnPageChangeListener(PagerFragment.this);

        // Called directly so the first page gets its selection handling (share icon state for
        // PHOTO, tracking) without waiting for a page change.
        onPageSelected(0);
        mAdapter.clickedItem = 0;

        cancelSwipRefresh();
        mSwipeRefreshLayout.setEnabled(false);
        viewPager.setCurrentItem(0);

        cancelSwipRefresh();
    }

    /**
     * The bound is the number of attached child views, not the adapter count, so only pages
     * currently laid out can be reached by this event.
     */
    @Subscribe
    public void onEvent(PageIndexEvent event){
        int newIndex = event.getIndex();

        if(viewPager != null && newIndex < viewPager.getChildCount()) {
            viewPager.setCurrentItem(newIndex, true);
        }
    }

    /**
     * Passes the event's force flag through to the screen view.
     */
    @Subscribe
    public void OnEvent(SendStorySVEvent event){

        if(event.isForceFire()){
            sendStoryScreenView(true);
        }else{
            sendStoryScreenView();
        }

    }

    @Subscribe
    public void onEvent(GalleryEndEvent event){
        viewPager.setPagingEnabled(true);
    }

    @Subscribe
    public void onEvent(GalleryLockEvent event){
        viewPager.setPagingEnabled(false);
    }

    /**
     * When the current item has fewer than two media entries (images plus videos) once a video
     * ends, player controls are hidden through an MMCHideControlsEvent.
     */
    @Subscribe
    public void onEvent(VideoEndedEvent event){

        CoreItem coreItem = mAdapter.coreItems.get(viewPager.getCurrentItem());
        if(coreItem.getImages().size() + coreItem.getVideos().size() < 2){
            EventBus.getDefault().post(new MMCHideControlsEvent());
        }
    }

    @Subscribe
    public void onEvent(Object event){

    }

    @Subscribe
    public void onEvent(ReloadStoryFragmentEvent event){
        refreshPager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Weather mode also counts openings in default shared preferences under "WEATHER OPEN
        // COUNT" and builds two equally weighted tabs, Daily and Hourly.
        if(dataSource != null) {
            view = inflater.inflate(R.layout.fragment_story_pager_weather, container, false);
            SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(view.getContext());
            int weatherOpens = sf.getInt("WEATHER OPEN COUNT", 0);
            sf.edit().putInt("WEATHER OPEN COUNT", weatherOpens + 1).apply();

            LinearLayout tabBar = view.findViewById(R.id.ll_tab_bar);

            tabBar.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;

            // Pairs a tab label with the adapter fragment type that tab switches to.
            class WeatherType {
                String text;
                StoryAdapter.FRAGMENT_TYPE type;

                public WeatherType(String text, StoryAdapter.FRAGMENT_TYPE type) {
                    this.text = text;
                    this.type = type;
                }
            }

            WeatherType[] tabs = {
                    new WeatherType("Daily", StoryAdapter.FRAGMENT_TYPE.WEATHER_DAILY),
                    new WeatherType("Hourly", StoryAdapter.FRAGMENT_TYPE.WEATHER_HOURLY),
            };

             tabViews = new ArrayList<View>();

            for (int i = 0; i < tabs.length; i++) {
                final WeatherType type = tabs[i];

                // Inflated with no parent, so the weighted layout params are set by hand.
                View tabView = getActivity().getLayoutInflater().inflate(R.layout.layout_weather_tab, null);
                tabView.setLayoutParams(layoutParams);

                final TextView tvWeatherTabName = tabView.findViewById(R.id.tv_weather_tab_name);
                final View vWeatherActiveBar = tabView.findViewById(R.id.v_weather_active_bar);

                tvWeatherTabName.setText(type.text);

                // A tab click greys every tab, highlights this one, switches the adapter's
                // fragment type and reattaches the adapter so pages are rebuilt, then restores the
                // current item so the same zip code stays shown.
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            if (viewPager == null || type == null || mAdapter == null)
                                return;
                            for (View view : tabViews) {
                                View vActive = view.findViewById(R.id.v_weather_active_bar);
                                vActive.setVisibility(View.INVISIBLE);
                                TextView text = view.findViewById(R.id.tv_weather_tab_name);
                                text.setTextColor(getResources().getColor(R.color.weather_tab_text));
                            }

                            vWeatherActiveBar.setVisibility(View.VISIBLE);
                            int currentItem = viewPager.getCurrentItem();
                            tvWeatherTabName.setTextColor(getResources().getColor(R.color.weather_tab_text_active));
                            currentType = type.type;
                            mAdapter.setFragmentType(type.type);
                            viewPager.setAdapter(mAdapter);
                            viewPager.setCurrentItem(currentItem);

                    }
                });

                // The Daily tab starts highlighted, which is also the state resetWeatherTab
                // returns to.
                if (i == 0) {
                    vWeatherActiveBar.setVisibility(View.VISIBLE);
                    tvWeatherTabName.setTextColor(getResources().getColor(R.color.weather_tab_text_active));
                }

                tabViews.add(tabView);
                tabBar.addView(tabView);

            }

        } else {
            view = inflater.inflate(R.layout.fragment_story_pager, container, false);
        }
        viewPager = null;
        // Both layouts must provide storyViewPager, the swipe-refresh layout and the indicator ids
        // used here.
        viewPager = view.findViewById(R.id.storyViewPager);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still created.
        viewPager.setOffscreenPageLimit(0);
        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);

        // Pull-to-refresh reruns init_Feeds; the load paths disable it again after loading.
        mSwipeRefreshLayout.setOnRefreshListener
                (
                        new SwipeRefreshLayout.OnRefreshListener()
                        {
                            @Override
                            public void onRefresh() {
                                init_Feeds();
                            }
                        }
                );

        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3
        );

        titleIndicator = (CustomCirclePageIndicator)view. findViewById(R.id.indicator);
        titleIndicator.setLimited(false);
        titleIndicator.bringToFront();

        // The spinner is started and then cancelled right after init_Feeds returns; the
        // asynchronous paths cancel it again when they finish.
        initSwipeRefresh();

        init_Feeds();
        cancelSwipRefresh();
        return view;
    }

    /**
     * Paging stays locked while the orientation change is in effect and is unlocked by
     * OrientationChangeBack.
     */
    @Subscribe
    public void onEvent(OrientationChange event){
        viewPager.setPagingEnabled(false);
    }

    @Subscribe
    public void onEvent(OrientationChangeBack event){
        viewPager.setPagingEnabled(true);
    }

    /**
     * Stops this fragment and the selected story fragment (at clickMap's entry for index) from
     * receiving events while paused; onResume reverses both.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        if(mAdapter != null && clickMap != null && clickMap.get(index) != null) {
            Fragment itemFragment = (Fragment) mAdapter.instantiateItem(viewPager, clickMap.get(index));
            if (itemFragment != null && itemFragment instanceof SuperStoryFragment) {
                ((SuperStoryFragment)itemFragment).unregisterFromEventBus(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Re-registers the selected story fragment before super.onResume, mirroring onPause.
        if(mAdapter != null && clickMap != null && clickMap.get(index) != null){
            Fragment itemFragment = (Fragment)mAdapter.instantiateItem(viewPager, clickMap.get(index));
            if(itemFragment != null && itemFragment instanceof SuperStoryFragment){
                ((SuperStoryFragment)itemFragment).registerToEventBus();
            }
        }
        super.onResume();
        // Forces portrait while this fragment is resumed.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // Outside weather mode the action bar share icon is shown and routed to onClick, which
        // calls shareItem.
        if(!isDisplayingWeather()){
            ActionBarDecoratorIfc actionBarDecorator = ActionBarDecoratorFactory.getDecorator(getActivity(), ((AppCompatActivity)getActivity()).findViewById(android.R.id.content));
            actionBarDecorator.getShareImageView().setOnClickListener(this);
            actionBarDecorator.showShareIcon();
        }
        // EventBus throws when a subscriber registers twice, and onCreate may already have
        // registered this fragment.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Tears down the selected story's WebView; for non-story pages or a null adapter the
        // exception is only logged and the rest of the teardown still runs.
        try {
            EventBus.getDefault().post(new CurrentZipCodeEvent(""));
            SuperStoryFragment itemFragment = (SuperStoryFragment)mAdapter.instantiateItem(viewPager, clickMap.get(index));

            StoryItem item = itemFragment.findStoryItem();
            WebView viewToKill = item.GetWebView();
            item.unregister();

            if(viewToKill != null) {
                viewToKill.clearHistory();
                viewToKill.clearCache(true);

                // Loading a blank page is optional, but will ensure that the WebView isn't doing anything when you destroy it.
                viewToKill.loadUrl("about:blank");
            }

        } catch (Exception e) {
            Log.i("WEBVIEW DESTROY", "Not a story. No webview to destroy");
        }

        // Posted even when no story fragment was found above.
        EventBus.getDefault().post(new UnregisterStoryItems());

        if(mAdapter != null) {
            if (mAdapter.weatherDailyHolder != null){
                mAdapter.weatherDailyHolder = null;
            }
            if (mAdapter.weatherHourlyHolder != null) {
                mAdapter.weatherHourlyHolder = null;
            }
        }

        mAdapter = null;

        if(mSwipeRefreshLayout != null){
            // The video player is reached through the swipe layout's context, so it is stopped
            // only if a view was created.
            VideoManager.getInstance(mSwipeRefreshLayout.getContext()).killPlayer();
        }

        super.onDestroy();

        // Unsubscribing stops pending image or story results from reaching callbacks after
        // destruction.
        if(subscription != null)
            subscription.unsubscribe();

        mAdapter = null;
        viewPager = null;
        subscription = null;
        coreItems = null;
        filteredCoreItems = null;
        clickMap = null;
    }

    /**
     * Numbers, in order, only the items with showable content. For coreItems [story, **HEADER**
     * row, story] the map is {0→0, 2→1}; index 1 has no entry.
     */
    private void initClickMap(){
        int adjustedCount = 0;

        for(int i = 0; i < coreItems.size(); i++){
            if(hasValidContentToShow(coreItems.get(i))){
                clickMap.put(i, adjustedCount++);
            }
        }
    }

    /**
     * Items whose full text is the "**HEADER**" or "**AD**" marker are placeholder rows, not
     * stories.
     */
    private boolean hasValidBodyContent(CoreItem coreItem){
        return coreItem != null && coreItem.getFull_text() != null && !coreItem.getFull_text().equals("**HEADER**") && !coreItem.getFull_text().equals("**AD**");
    }

    /**
     * An item with full text must pass hasValidBodyContent; one without it counts only when the
     * description-fallback flag is set and it has a description.
     */
    private boolean hasValidContentToShow(CoreItem coreItem){
        if(coreItem == null){
            return false;
        }
        else if(coreItem.getFull_text() != null){
            return  hasValidBodyContent(coreItem);
        }
        else {
            if(getResources().getBoolean(R.bool.story_fallback_on_description) && coreItem != null && coreItem.getContentDescription() != null){
                return true;
            }
        }
        return false;
    }

    protected void cancelSwipRefresh() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void initSwipeRefresh() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        // The spinner starts 200 px above the top and settles at a fifteenth of the display
        // height, e.g. 128 px on a 1920 px tall display.
        mSwipeRefreshLayout.setProgressViewOffset(false, -200, height / 15);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Returns a boolean indicating if the PagerFragment contains any daily or hourly weather tabs.
     */
    public boolean isDisplayingWeather(){
        return dataSource != null;
    }

    /**
     * Called by the ViewPager while the current page is being scrolled.
     */
    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        // Called repeatedly during a drag with the left-hand page's position. Story pages tell
        // their fragment it is in view and hide the ad for isNativoAd items; weather pages post an
        // ad event with the weather ad data on every call.
        if (mAdapter.pagerAdapterType() == StoryAdapter.FRAGMENT_TYPE.STORY) {

            if ((mAdapter.storyHolder[position] != null)) {
                mAdapter.storyHolder[position].fragmentInView();
            }
            isNativoAd = filteredCoreItems.get(position).isNativoAd(); // is a nativo Ad
            if(isNativoAd) { //Hide the ad
                AdChangeEvent event = new AdChangeEvent();
                event.setShowAd(false);
                EventBus.getDefault().post(event);
            }
        } else if (mAdapter.pagerAdapterType() == StoryAdapter.FRAGMENT_TYPE.WEATHER_DAILY) {
            // pagerState is the last value from onPageScrollStateChanged, so visibility is updated
            // only when the pager is at rest.
            if(pagerState == ViewPager.SCROLL_STATE_IDLE){
                setDailyWeatherFragmentVisibility(position);
            }

            AdChangeEvent event = new AdChangeEvent();
            event.setShowAd(true);
            event.setDictionary(WeatherManager.getInstance(viewPager.getContext()).getWeatherAdData());
            EventBus.getDefault().post(event);

        } else if (mAdapter.pagerAdapterType() == StoryAdapter.FRAGMENT_TYPE.WEATHER_HOURLY){
            if(pagerState == ViewPager.SCROLL_STATE_IDLE){
                setHourlyWeatherFragmentVisibility(position);
            }

            AdChangeEvent event = new AdChangeEvent();
            event.setShowAd(true);
            event.setDictionary(WeatherManager.getInstance(viewPager.getContext()).getWeatherAdData());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Weather pages send nothing here, photo pages post a GalleryZoomFragmentSVEvent and story
     * pages send a screen view; any other adapter type throws.
     */
    private void track() {
        if (mAdapter.pagerAdapterType() == null) return;
        switch (mAdapter.pagerAdapterType()) {
            case WEATHER_HOURLY:
            case WEATHER_DAILY:
                // do nothing
                break;
            case PHOTO:
                EventBus.getDefault().post(new GalleryZoomFragmentSVEvent());
                break;
            case STORY:
                sendStoryScreenView();
                break;
            default:
                throw new RuntimeException("unhandled case");
        }
    }

    @Override
    public void onPageSelected(int position) {

        // Stored before the null check so the position is kept even when the adapter has no type.
        currentPosition = position;
        if (mAdapter.pagerAdapterType() == null) return;
        switch (mAdapter.pagerAdapterType()){
            case STORY:
                CoreItem coreItem = filteredCoreItems.get(position);
                SuperStoryFragment.sendChartbeat(coreItem);
                currentStoryTitle = coreItem.getTitle();
                currentStoryAuthor = coreItem.getAuthor();
                currentStoryCategory = coreItem.getPrimary_category();

                // A story's own ad tag replaces the current one and is kept for later pages that
                // have none.
                if(coreItem.getAd_tag() != null){
                    adTag = coreItem.getAd_tag();
                }
                AdChangeEvent event = new AdChangeEvent(); // Send initial change event to reset the ad
                event.setUrl(coreItem.getCanonical_url());
                event.setShowAd(true);
                event.setAdTag(adTag);
                event.setFragmentSimpleName(TAG);
                EventBus.getDefault().post(event);

                // The neighbours on both sides are unregistered and their headers reset, so among
                // the three pages only the selected story listens to events.
                if (position - 1 >= 0) {
                    Fragment itemFragment = (Fragment)mAdapter.instantiateItem(viewPager, position - 1);
                    if(itemFragment != null && itemFragment instanceof SuperStoryFragment){
                        ((SuperStoryFragment)itemFragment).unregisterFromEventBus(true);
                        ((SuperStoryFragment)itemFragment).resetHeader();
                    }
                }
                if(position + 1 < mAdapter.getCount()){
                    Fragment itemFragment = (Fragment)mAdapter.instantiateItem(viewPager, position + 1);
                    if(itemFragment != null && itemFragment instanceof SuperStoryFragment){
                        ((SuperStoryFragment)itemFragment).unregisterFromEventBus(true);
                        ((SuperStoryFragment)itemFragment).resetHeader();
                    }
                }
                isNativoAd = coreItem.isNativoAd();
                initStoryValuesMap(coreItem);
                break;
            case WEATHER_DAILY:

                // Weather daily pages take the data source's ad tag when it has one.
                if(dataSource.getAdTag() != null){
                    adTag = dataSource.getAdTag();
                }
                break;
            case PHOTO:
                // The share icon state is refreshed only on the first gallery page; the cast needs
                // a HomeActivity host.
                if(position == 0)
                    ((HomeActivity)getActivity()).setShareNavigationIconState();
                break;
            default:
                break;
        }

        // clickedItem is set before track because sendStoryScreenView reads it.
        mAdapter.clickedItem = position;
        track();
    }

    /**
     * Starts at 0, which equals ViewPager.SCROLL_STATE_IDLE.
     */
    private int pagerState = 0;
    @Override
    public void onPageScrollStateChanged(int state) {
        // Every state change posts a ScrollStateChangeEvent; Picasso requests tagged "story" are
        // paused while dragging or settling and resumed at rest.
        EventBus.getDefault().post(new ScrollStateChangeEvent());
        Picasso picasso = Picasso.get();
        pagerState = state;

        if(state == ViewPager.SCROLL_STATE_IDLE) {
            picasso.resumeTag("story");

            // Once the pager rests, the story now shown is registered on the EventBus again.
            if (currentPosition != null && currentPosition < mAdapter.getCount()) {
                Fragment itemFragment = (Fragment)mAdapter.instantiateItem(viewPager, currentPosition);
                if (itemFragment instanceof SuperStoryFragment) {
                    ((SuperStoryFragment) itemFragment).registerToEventBus();
                }
            }

            if (mAdapter.pagerAdapterType() == StoryAdapter.FRAGMENT_TYPE.WEATHER_DAILY) {
                if (pagerState == ViewPager.SCROLL_STATE_IDLE || pagerState == ViewPager.SCROLL_STATE_SETTLING) {
                    setDailyWeatherFragmentVisibility(currentPosition);
                }
            }

            if (mAdapter.pagerAdapterType() == StoryAdapter.FRAGMENT_TYPE.WEATHER_HOURLY) {
                if (pagerState == ViewPager.SCROLL_STATE_IDLE|| pagerState == ViewPager.SCROLL_STATE_SETTLING) {
                    setHourlyWeatherFragmentVisibility(currentPosition);
                }
            }
        } else {
            picasso.pauseTag("story");
        }
    }

    /**
     * Marks the daily fragment at the position visible and its neighbours not visible; any
     * exception, such as a missing holder, is swallowed.
     */
    private void setDailyWeatherFragmentVisibility(int position) {
        try {
            DailyWeatherFragment currentWeatherFragment = mAdapter.weatherDailyHolder[position];
            if(currentWeatherFragment != null) {
                currentWeatherFragment.onVisible();
            }
            if (position > 0) {
                DailyWeatherFragment previousWeatherFragment = mAdapter.weatherDailyHolder[position - 1];
                if(previousWeatherFragment != null)
                    previousWeatherFragment.setVisible(false);
            }
            if (position < mAdapter.weatherDailyHolder.length) {
                DailyWeatherFragment nextWeatherFragment = mAdapter.weatherDailyHolder[position + 1];
                if(nextWeatherFragment != null)
                    nextWeatherFragment.setVisible(false);
            }
        } catch (Exception exc){

        }
    }

    /**
     * Hourly counterpart of the daily visibility update, with exceptions likewise swallowed.
     */
    private void setHourlyWeatherFragmentVisibility(int position){
        try {
            HourlyWeatherFragment currentWeatherFragment = mAdapter.weatherHourlyHolder[position];
            if(currentWeatherFragment != null)
                currentWeatherFragment.onVisible();

            if (position > 0) {
                HourlyWeatherFragment previousWeatherFragment = mAdapter.weatherHourlyHolder[position - 1];
                if (previousWeatherFragment != null)
                    previousWeatherFragment.setVisible(false);
            }
            if (position < mAdapter.weatherDailyHolder.length) {
                HourlyWeatherFragment nextWeatherFragment = mAdapter.weatherHourlyHolder[position + 1];
                if (nextWeatherFragment != null)
                    nextWeatherFragment.setVisible(false);
            }
        } catch (Exception exc){

        }
    }

    /**
     * Returns the tab bar to its initial look (Daily highlighted) before a rebuild; it does
     * nothing outside weather mode, where tabViews is null.
     */
    private void resetWeatherTab(){
        if(tabViews == null || tabViews.isEmpty())
            return;

        for(View tabView: tabViews){
            View vActive = tabView.findViewById(R.id.v_weather_active_bar);
            vActive.setVisibility(View.INVISIBLE);
            TextView text = tabView.findViewById(R.id.tv_weather_tab_name);
            text.setTextColor(getResources().getColor(R.color.weather_tab_text));
        }
        if(tabViews.get(0) != null){
            TextView defaultView = tabViews.get(0).findViewById( R.id.tv_weather_tab_name);
            View defaulBar = tabViews.get(0).findViewById(R.id.v_weather_active_bar);

            if(defaulBar != null)
                defaulBar.setVisibility(View.VISIBLE);

            if(defaultView != null)
                defaultView.setTextColor(getResources().getColor(R.color.weather_tab_text_active));
        }

    }

    /**
     * True only when the container holds a CarouselHoldingFragment whose current fragment is a
     * PagerFragment, which need not be this instance.
     */
    private boolean isForeground(){
        if (getActivity() != null){
            Fragment carousel = getActivity().getFragmentManager().findFragmentById(R.id.container);

            if(carousel instanceof CarouselHoldingFragment && (((CarouselHoldingFragment) carousel).getCurrentFragment() instanceof PagerFragment))
                return true;
        }

        return false;
    }

    /**
     * Fragment type chosen by the last weather tab click.
     */
    private StoryAdapter.FRAGMENT_TYPE currentType;

    /**
     * Builds a plain-text ACTION_SEND intent whose content depends on the fragment at clickedItem:
     * story, gallery or video; any other page shares nothing.
     */
    private void shareItem(){
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            Fragment fragment = mAdapter.getItem(mAdapter.clickedItem);

            if (fragment instanceof SuperStoryFragment) {
                CoreItem coreItem = mAdapter.coreItems.get(mAdapter.clickedItem);
                String appName = getResources().getString(R.string.app_name);

                // An app name of one word plus " News", such as "Metro News", becomes "Metro", so
                // the subject reads "Share from Metro News App".
                if(appName.matches("\\w+ News"))
                    appName = appName.replace(" News", "");

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share from " + appName + " News App");

                // isNativoAd items share only the device signature, with no title or url.
                if(coreItem.isNativoAd()) {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\nSent from my " + Utils.getDeviceName());
                } else {
                    sendIntent.putExtra(Intent.EXTRA_TEXT, coreItem.getTitle() + "\n\n" + coreItem.getCanonical_url() + "\n\n\nSent from my " + Utils.getDeviceName());
                }
            } else if (fragment instanceof GalleryFragment) {
                CoreImage coreImage = mAdapter.coreImages.get(mAdapter.clickedItem);
                String appName = getResources().getString(R.string.app_name);
                String galleryTitle = ((GalleryFragment)fragment).getGalleryTitle();

                if(appName.matches("\\w+ News"))
                    appName = appName.replace(" News", "");

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share from " + appName + " News App");
                // The gallery text pairs the gallery's title with the canonical url of the
                // fragment's coreItem.
                sendIntent.putExtra(Intent.EXTRA_TEXT, galleryTitle + "\n\n" + coreItem.getCanonical_url() + "\n\n\nSent from my " + Utils.getDeviceName());
            }
            else if(fragment instanceof VideoFragment){
                // Video pages share their own title as subject and page url as text.
                String videoTitle = ((VideoFragment)fragment).getTitle();
                String videoUrl = ((VideoFragment)fragment).getPageUrl();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, videoTitle);
                sendIntent.putExtra(Intent.EXTRA_TEXT, videoUrl);
            }else {
                return;
            }

            startActivity(Intent.createChooser(sendIntent, "Share via"));

        }catch (Exception e){


            // Any failure while building or starting the share shows "Unable to share", provided
            // an activity is still attached.
            if(getActivity() != null && getActivity().getApplication() != null)
                Utils.displayError(getActivity().getApplication(), "Unable to share");

        }
    }

    @Override
    public void onClick(View v) {
        // Only the share icon is handled; other view ids are ignored.
        switch(v.getId()){
            case R.id.shareImageView:
                shareItem();
                break;
        }
    }

    /**
     * Creates a gallery HashMap Object, to send required values.
     */
    private HashMap<String, String> initValuesMap(){

        valuesMap = new HashMap<>();


        // Category dimensions come from AnalyticsManager.setCategories, which returns the map that
        // the gallery fields are then added to; "&cd23" and "&cd24" are written as raw keys.
        valuesMap=AnalyticsManager.getInstance(viewPager.getContext()).setCategories(category,valuesMap);


        valuesMap.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), coreItem.getContentId());
        valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "gallery");
        valuesMap.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), coreItem.getContentId());
        valuesMap.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(coreItem.getPublishDate()));

        if(coreItem.getAuthor() != null)
            valuesMap.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), coreItem.getAuthor().toLowerCase());
        valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), coreItem.getContentVendor().toLowerCase());
        valuesMap.put("&cd23", getActivity().getResources().getString(R.string.gai_siteId));
        valuesMap.put("&cd24", coreItem.getDatasource_source());


        valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), coreItem.getDatasource_source());

        if(coreItem.getTopics() != null && coreItem.getTopics().size() > 0)
            valuesMap.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(coreItem.getTopics().get(0)));

        if(coreItem.getTitle() != null)
            valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), coreItem.getTitle().toLowerCase());

        return valuesMap;
    }

    /**
     * Creates a Map Object to save story related analytics values.
     */
    private void initStoryValuesMap(CoreItem coreItem){
        if (coreItem.getTitle() == null)
        {
            coreItem.setTitle("");
        }
        valuesMap = new HashMap<>();

        if(coreItem != null){
            if(coreItem.getPrimary_category() != null)
                valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), coreItem.getPrimary_category().toLowerCase());
            if(coreItem.getDatasource_source() != null) {
                valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), coreItem.getDatasource_source());
            }
        }

        // The primary category is read as a path: its first character is dropped and the rest
        // split on "/". "/news/local/crime" gives CD10 "news", CD11 "local" and CD12 "crime",
        // replacing the CD10 value set above.
        if(coreItem.getPrimary_category() != null && !coreItem.getPrimary_category().isEmpty()){
            String category = coreItem.getPrimary_category();
            category = category.substring(1, category.length());
            String[] categoryArray =  category.split("/");

            if(categoryArray != null && categoryArray.length > 0){
                valuesMap.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), categoryArray[0].toLowerCase());

                if (categoryArray.length >= 2)
                    valuesMap.put(GaiDimensionKey.CD11_PAGE_SUB_CATEGORY.getMapKey(), categoryArray[1].toLowerCase());
                if (categoryArray.length >= 3)
                    valuesMap.put(GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), categoryArray[2].toLowerCase());
            }
        }

        valuesMap.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "article");
        valuesMap.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), coreItem.getContentId());
        valuesMap.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(coreItem.getPub_date()));
        valuesMap.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(coreItem.getUpdateDate()));

        if(coreItem != null && coreItem.getAuthor() != null)
            valuesMap.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), coreItem.getAuthor().toLowerCase());
        if(coreItem != null && coreItem.getContentVendor() != null)
            valuesMap.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), coreItem.getContentVendor().toLowerCase());
        if(coreItem != null && coreItem.getContentType() != null)
            valuesMap.put(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), coreItem.getContentType());

        valuesMap.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), coreItem.getContentId());
        // Replaces the originating-site value written from the item's datasource source above with
        // the site id resource.
        valuesMap.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), getActivity().getResources().getString(R.string.gai_siteId));
        valuesMap.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), coreItem.getDatasource_source());
        valuesMap.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(coreItem.getContentKeywords()));

        // Marks the page as video whenever the videos list is non-null, even if it is empty.
        if (coreItem.getVideos() != null)
            valuesMap.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(), "video");

        valuesMap.put(GaiDimensionKey.CD24_CONTENT_CMS.getMapKey(), coreItem.getDatasource_source());
        valuesMap.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), "cmg");

        if (coreItem.getTitle() != null){
            valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), coreItem.getTitle().toLowerCase());
        }
        else{
            valuesMap.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "");
        }



        Resources res = getResources();
        // The page url is the resource prefix plus "/app/news/" plus the formatted title; the
        // "&cd" entry holds the same path without the prefix.
        valuesMap.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), res.getString(R.string.gai_cmgdev)+ "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(coreItem.getTitle()));
        valuesMap.put("&cd", "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(coreItem.getTitle()));

    }
}
