/*
 * Shows a sectioned news list for one navigation source (a menu item, tab-bar entry or widget),
 * with pull-to-refresh, item-click routing and a small popup that confirms alert subscription
 * changes. newInstance stores the source and the initial items as JSON arguments; onCreate
 * rebuilds them, and onCreateView wires the views and draws the initial items through
 * handleDataReceived. A refresh runs initNewsFeeds, which collects the feed off the main thread
 * and hands the full result to handleDataReceived. That method numbers the header sections, copies
 * the data into the shared items list and builds or refreshes the adapter. Row clicks become
 * NewsSelection or PhotoSelection events on the EventBus, which this fragment joins between
 * onAttach and onDetach.
 */
package com.alvefen.news.ui.sublist;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.ScreenViewAnalytics;
import com.alvefen.news.entities.config.ConfigResponse;
import com.alvefen.cms.entity.config.Menu;
import com.alvefen.cms.entity.config.Widget;
import com.alvefen.cms.entity.core.Events;
import com.alvefen.news.entities.core.NewsSelection;
import com.alvefen.news.entities.core.PhotoSelection;
import com.alvefen.news.events.AdChangeEvent;
import com.alvefen.news.events.RefreshListEvent;
import com.alvefen.news.events.SendSublistSVEvent;
import com.alvefen.news.ui.helper.FTLModalCallback;
import com.alvefen.news.ui.helper.StickyRecyclerHeadersDecoration;
import com.alvefen.news.ui.home.HeaderSubCategoryRecyclerAdapter;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.home.RecLinearLayoutManager;
import com.alvefen.news.ui.home.SimpleDividerItemDecoration;
import com.alvefen.news.utils.Utils;
import com.alvefen.news.views.CMGAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen-view analytics come from the ScreenViewAnalytics methods at the end of the class. They
 * are sent on creation and again whenever a SendSublistSVEvent arrives.
 */
public class SubCategoryListFragment extends Fragment implements
        AdapterView.OnItemClickListener, ScreenViewAnalytics {

    /**
     * Argument keys: param1 holds the navigation source as JSON, param2 its concrete class name,
     * and param3 the initial item list as JSON.
     */
    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";
    protected static final String ARG_PARAM3 = "param3";

    /**
     * The one list the adapter and the divider decoration are built on. handleDataReceived refills
     * this same instance rather than replacing it, so both keep seeing current data.
     */
    private LinkedList<CoreItem> items;
    protected RecyclerView mListView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected CMGAdView adLinearLayout;

    private final String TAG = SubCategoryListFragment.class.getSimpleName();
    private List<String> videoData;
    private ArrayAdapter mAdapter;
    private HashMap<Integer, Boolean> mapNativoTrackerStarted;

    /* Menu item to populate the news feed */
    private Object navigationSource;

    /**
     * Stays null until handleDataReceived first gets two or more items; at that point the list,
     * layout manager and decorations are wired once.
     */
    private HeaderSubCategoryRecyclerAdapter rAdapter;
    private Subscription subscription;
    private RelativeLayout popupModal;
    private TextView popupModalMessage;
    private TextView popupModalTagText;
    private Animation popAnimationUp;
    private Animation popAnimationDown;
    /**
     * When set, the end of the down animation plays the popup back up with nextPopupMessage and
     * nextTagName instead of hiding it.
     */
    private boolean showPopUp = false;
    private String nextPopupMessage;
    private String nextTagName;
    /**
     * Timer thread that hides the popup four seconds after it finishes rising. Each new rise
     * interrupts the previous timer and replaces it.
     */
    private Thread popupThread;

    /**
     * The class name is stored next to the JSON because the source is typed as Object, and Gson
     * needs the concrete class to rebuild it in onCreate.
     */
    public static SubCategoryListFragment newInstance(Object item, LinkedList<CoreItem> coreItems) {
        SubCategoryListFragment newsFragment = new SubCategoryListFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, new Gson().toJson(item));
        args.putString(ARG_PARAM2, item.getClass().getName());
        args.putSerializable(ARG_PARAM3, new Gson().toJson(coreItems));

        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            String className = null;
            if (getArguments().getString(ARG_PARAM2) != null) {
                className = getArguments().getString(ARG_PARAM2);
            }

            try {
                // Rebuilds the source with the class stored under param2. If that class cannot be
                // loaded, the catch below runs, so items is not read and no screen view is sent.
                navigationSource = getArguments().getString(ARG_PARAM1) != null
                        ? new Gson().fromJson(getArguments().getString(ARG_PARAM1), Class.forName(className)) : null;

                // The anonymous TypeToken subclass captures the full generic type
                // LinkedList<CoreItem>, which a plain class literal cannot express.
                Type listType = new TypeToken<LinkedList<CoreItem>>() {
                }.getType();
                items = new LinkedList<CoreItem>();
                items = new Gson().fromJson(getArguments().getString(ARG_PARAM3), listType);

                // First screen-view hit for this fragment; getCdValues reads items, so this call
                // comes after the list is deserialized.
                AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Fetches on the AsyncTask pool and delivers on the main thread. Each call makes a fresh
     * newItems list and overwrites subscription with the new one.
     */
    protected void initNewsFeeds() {

        final LinkedList<CoreItem> newItems = new LinkedList<>();

        subscription = MappingManager.getInstance().getNewsFeedWithHeader(navigationSource)
                .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CoreItem>>() {
                    // Only completion passes data on, so the list is drawn once with every batch
                    // received, never partially.
                    @Override
                    public void onCompleted() {
                        cancelSwipRefresh();
                        handleDataReceived(newItems);
                    }

                    // On failure the spinner stops and an error is shown, while items and the
                    // adapter keep the previous data.
                    @Override
                    public void onError(Throwable e) {
                        cancelSwipRefresh();
                        Utils.displayFeedError(getActivity(), getResources().getString(R.string.data_error));
                    }

                    // onNext may fire more than once; batches are appended in arrival order.
                    @Override
                    public void onNext(List<CoreItem> item) {
                        newItems.addAll(item);
                    }

                });
    }

    /**
     * Gets its result in three steps: header numbering, copying into items, then adapter setup or
     * refresh. Called with the items list itself from onCreateView and with a fresh list from
     * initNewsFeeds.
     */
    protected void handleDataReceived(LinkedList<CoreItem> cacheItem) {

        int headerCounter = 0;

        // Each item gets the number of headers seen so far as its header ID
        for(int i =0;i<cacheItem.size();i++){

            if(cacheItem.get(i).getFull_text().equals("**HEADER**")) {
                headerCounter = headerCounter+1;
                cacheItem.get(i).setHeaderID(headerCounter);
            }else{
                cacheItem.get(i).setHeaderID(headerCounter);
            }
        }

        // When cacheItem is the items list itself, clearing it would also empty the source before
        // addAll, so the copy is skipped.
        if (items != cacheItem) {
            items.clear();
            items.addAll(cacheItem);
        }

        /** Start ad loading with the ad tag of the second item **/
        if (items.size() > 1) {

            AdChangeEvent adChangeEvent = new AdChangeEvent();
            adChangeEvent.setAdTag(items.get(1).getAd_tag());
            adChangeEvent.setShowAd(true);
            adChangeEvent.setFragment(TAG);
            EventBus.getDefault().post(adChangeEvent);

            // The adapter and decorations are created only once. Later calls just notify, because
            // the adapter already holds the refilled items list, and re-adding the decorations
            // would stack them.
            if (rAdapter == null) {
                FTLModalCallback callback = new FTLModalCallback() {
                    @Override
                    public void showPopupModalCallback(String tagName, boolean isSubscribed) {
                        showPopupModal(tagName, isSubscribed);
                    }

                    @Override
                    public void showDialogModal(){

                        ((HomeActivity)getActivity()).showFTLDialogModal();
                    }
                };
                rAdapter = new HeaderSubCategoryRecyclerAdapter(items, getActivity(), callback);
                RecLinearLayoutManager llm = new RecLinearLayoutManager(getActivity());
                mListView.setLayoutManager(llm);
                // Drops any recycled row views before the adapter is attached.
                mListView.getRecycledViewPool().clear();
                mListView.setAdapter(rAdapter);
                mListView.addItemDecoration(new SimpleDividerItemDecoration(getActivity(), items));
                mListView.addItemDecoration(new StickyRecyclerHeadersDecoration(rAdapter));

            } else {
                rAdapter.notifyDataSetChanged();
            }

        } else if (rAdapter != null) {
            rAdapter.notifyDataSetChanged();
        }

        cancelSwipRefresh();

    }


    /** Refresh menu **/
    protected void initMenu() {
        EventBus.getDefault().post(Events.REFRESH_MENU);
    }

    /**
     * The spinner starts 200 px above its resting spot and settles at one fifteenth of the screen
     * height (1920 px tall gives 128 px). It is shown at once, while the initial list loads.
     */
    protected void initSwipeRefresh(){
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenHeight = size.y;
        mSwipeRefreshLayout.setProgressViewOffset(false, -200, screenHeight / 15);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Checked first so that stopping an already idle spinner is skipped; called after loads,
     * errors and refreshes.
     */
    protected void cancelSwipRefresh(){
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Posted from elsewhere to make visible rows redraw without loading new data.
     */
    @Subscribe
    public void onEvent(RefreshListEvent event) {
        if (rAdapter != null) {
            rAdapter.notifyDataSetChanged();
        }
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Unsubscribing stops a pending feed load from calling back into a destroyed fragment.
     */
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    public void onPause() {
        super.onPause();
    }

    /**
     * onCreateView unlocks orientation while the view is built, and this locks it to portrait
     * again once the fragment is resumed.
     */
    public void onResume() {
        super.onResume();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        View view = inflater.inflate(R.layout.fragment_sub_category_list,
                container, false);
        mListView = view.findViewById(android.R.id.list);
        adLinearLayout = view.findViewById(R.id.adView);
        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
        // A pull posts a menu refresh and starts a new feed load. The result later arrives through
        // handleDataReceived.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initMenu();
                initNewsFeeds();
                cancelSwipRefresh();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);
        initSwipeRefresh();
        initMenu();
        // mListView must already be found, since this wires it up with the argument items.
        handleDataReceived(items);

        /** Popup Modal Setup **/
        popupModalMessage = view.findViewById(R.id.modal_text);
        popupModal = view.findViewById(R.id.popup_modal);

        View closeButton = view.findViewById(R.id.modal_close_x);
        popupModalTagText = view.findViewById(R.id.modal_tag_name);


        popAnimationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.popup_modal_up);
        // When the rise finishes, a new timer is started. Interrupting the old one makes its sleep
        // throw, so an earlier popup's timer cannot hide a newer popup early.
        popAnimationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Hide the popup again after four seconds
                if(popupThread != null){
                    popupThread.interrupt();
                }
                popupThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(4000);
                            // The fragment may be detached by the time the sleep ends. In that
                            // case there is no activity to run the hide on, and it is skipped.
                            if(getActivity() != null) {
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
        // Together with showPopUp, this acts as a one-slot queue. A popup asked for while another
        // is visible is shown only after the current one has slid down.
        popAnimationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the popup modal down animation is finished showing, this is a queue for another popup modal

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

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePopupModal();
            }
        });

        // Consumes taps on the popup so they do not reach the list rows underneath.
        popupModal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // We just eat the click so it doesn't go through to the listview
                return;
            }
        });


        return view;
    }

    /**
     * Only acts on a visible popup. Cancelling both animations and resetting the up animation lets
     * the down animation start cleanly from any point; its end listener then either re-shows or
     * hides the popup.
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
     * If a popup is already up, the new text is queued and the current one is slid down, and the
     * down listener then raises it again with the queued text. Otherwise the popup is made visible
     * and raised directly.
     */
    private void showPopupModal(String tagName, boolean isSubscribed) {
        if (popupModal.getVisibility() == View.VISIBLE) {
            popAnimationUp.cancel();
            popAnimationDown.cancel();
            showPopUp = true;
            if (!isSubscribed) {
                this.nextPopupMessage = "You won't receive alerts for ";
                this.nextTagName = tagName;
            } else {
                this.nextPopupMessage = "You will receive alerts for ";
                this.nextTagName = tagName;
            }

            hidePopupModal();

        } else {
            popupModal.setVisibility(View.VISIBLE);
            popAnimationUp.reset();
            if (!isSubscribed) {
                popupModalMessage.setText("You won't receive alerts for ");
            } else {
                popupModalMessage.setText("You will receive alerts for ");
            }
            popupModal.startAnimation(popAnimationUp);
            String clipTagName = Utils.clipFTLName(tagName);
            popupModalTagText.setText(clipTagName);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }


    // Opening Sub-Category Story
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        CoreItem feedItem = items.get(position);

        String menuName = "";
        // Any other source type leaves the menu name empty.
        if (navigationSource instanceof Menu.Item) {
            menuName = ((Menu.Item) navigationSource).name.toLowerCase();
        } else if (navigationSource instanceof ConfigResponse.Home.TabBar) {
            menuName = ((ConfigResponse.Home.TabBar) navigationSource).name.toLowerCase();
        } else if (navigationSource instanceof Widget) {
            menuName = ((Widget) navigationSource).name.toLowerCase();
        }

        if (feedItem != null && feedItem.getItem_class() != null && !feedItem.getFull_text().equals("**HEADER**") && !feedItem.getFull_text().equals("**AD**")) {
            switch (feedItem.getItem_class()) {
                case "story":
                    EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, menuName, feedItem.getAd_tag()));
                    break;
                case "blogentry":
                    EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, menuName, feedItem.getAd_tag()));
                    break;
                case "feed-story":
                    EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, menuName, feedItem.getAd_tag()));
                    break;
                case "photo_gallery":
                    PhotoSelection photoSelection = PhotoSelection.newInstance(feedItem, null, menuName, feedItem.getAd_tag());
                    // The shallow clone lets filtering drop rows without changing the displayed
                    // list. Removing with i-- keeps the index on the element that shifted into
                    // place. Example: [story, gallery, photo_gallery] becomes [gallery,
                    // photo_gallery], and then remove(0) leaves [photo_gallery].
                    LinkedList<CoreItem> newsFeedItems = (LinkedList<CoreItem>) items.clone();
                    for (int i = 0; i < newsFeedItems.size(); i++) {
                        if (newsFeedItems.get(i).getItem_class() == null) newsFeedItems.remove(i--);
                        else if (newsFeedItems.get(i).getItem_class().equals("gallery"))
                            continue;
                        else if (newsFeedItems.get(i).getItem_class().equals("photo_gallery"))
                            continue;
                        else newsFeedItems.remove(i--);
                    }
                    newsFeedItems.remove(0);

                    photoSelection.setAllItems(newsFeedItems);
                    // The gallery position is the clicked index in the full list, not an index
                    // into the filtered list.
                    photoSelection.setGalleryPosition(position);
                    EventBus.getDefault().post(photoSelection);
                    break;
                case "gallery":
                    PhotoSelection gallerySelection = PhotoSelection.newInstance(feedItem, null, menuName, feedItem.getAd_tag());
                    // Same filtering as the photo_gallery case: keep only gallery and
                    // photo_gallery rows, then drop the first one.
                    LinkedList<CoreItem> galleryFeedItems = (LinkedList<CoreItem>) items.clone();
                    for (int i = 0; i < galleryFeedItems.size(); i++) {
                        if (galleryFeedItems.get(i).getItem_class() == null) galleryFeedItems.remove(i--);
                        else if (galleryFeedItems.get(i).getItem_class().equals("gallery")) continue;
                        else if (galleryFeedItems.get(i).getItem_class().equals("photo_gallery"))continue;
                        else galleryFeedItems.remove(i--);
                    }
                    galleryFeedItems.remove(0);
                    gallerySelection.setAllItems(galleryFeedItems);
                    gallerySelection.setGalleryPosition(position);
                    EventBus.getDefault().post(gallerySelection);
                    break;
                case "video":
                    EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, menuName, feedItem.getAd_tag()));
                    break;
                default:
                    EventBus.getDefault().post(NewsSelection.newInstance(position, items, true, view, menuName, feedItem.getAd_tag()));
                    break;
            }
        }


    }

    static final class ViewHolder {
        CoreItem coreItem;
        ImageView imageView;
        ImageView playImageView;
        TextView text1;
        TextView text2;
        TextView ftlText;
        ImageView listStoryFollowed;
        ImageView listStoryTagged;
        LinearLayout linearLayout;
        RelativeLayout scene;
        RelativeLayout ftlTouch;
        boolean adLoaded = false;
        TextView sponsoredContent;
        TextView sponsorName;

    }

    @Subscribe
    public void onEvent(SendSublistSVEvent sendSublistSVEvent){
        AnalyticsManager.getInstance(getActivity()).sendScreenViewAnalytics(this);
    }

    @Override
    public String pageName() {
        return "";
    }
    /**
     * The category is derived from the navigation source through AnalyticsManager.
     */
    @Override
    public String getPrimaryCategory() {
        return AnalyticsManager.getSubSectionsCategory(navigationSource);
    }

    /**
     * Builds the custom-dimension map for the screen-view hit. It reads items.get(0), so items
     * must be non-empty, while the content vendor is added only when present.
     */
    @Override
    public HashMap<String, String> getCdValues() {
        HashMap<String,String> map = new HashMap<>();
        map.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(),"section front");
        if(items.get(0).getContentVendor() != null)
            map.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(),items.get(0).getContentVendor().toLowerCase());
        map.put(GaiDimensionKey.CD24_CONTENT_CMS.getMapKey(),"arc");
        map.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(),getActivity().getResources().getString(R.string.gai_siteId));
        map.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(),"arc");
        map.put(GaiDimensionKey.CD51_EVENT_PHOTOGALLERY_MARKER.getMapKey(),"section front");
        // Keywords come from the second item's first keyword with commas turned into spaces, so
        // "a,b" becomes "a b". Any exception, such as a missing item or empty keyword list, just
        // leaves this dimension out.
        try {
            map.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), ((String) items.get(1).getContentKeywords().get(0)).replace(",", " "));
        }catch (Exception e) { }

        map.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), AnalyticsHelper.toLowerCase(items.get(0).getPageTitle()));

        return map;
    }

    /**
     * Returns the live list that the adapter holds, not a copy.
     */
    public LinkedList<CoreItem> getItems() {
        return items;
    }
}
