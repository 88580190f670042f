/*
 * Loads a navigation item's news feed in the background behind a swipe-refresh spinner, then posts
 * an EventBus event saying what to show. newInstance stores the item as Gson JSON, plus an
 * optional ad tag, in the arguments, and onCreate decodes them. onCreateView sets up the spinner
 * and starts the load; each emitted list is appended to items, and on completion or error the
 * spinner stops, CLOSE_LOADER is posted and submitEvent picks a NewsSelection,
 * SubCategorySelection or VideoListSelection from the item count and item classes. onDestroy
 * unsubscribes from the load.
 */
package com.alvefen.news.ui.sublist;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.cms.entity.core.Events;
import com.alvefen.news.entities.core.NewsSelection;
import com.alvefen.news.entities.core.SubCategorySelection;
import com.alvefen.news.events.VideoListSelection;
import com.alvefen.news.utils.Utils;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StoryLoaderFragment extends Fragment {

    /**
     * Argument keys; the navigation item travels as a JSON string under ARG_PARAM1 because it is
     * stored in the Bundle with putString.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String AD_TAG_KEY = "ad tag key";

    private NavigationModel.Item navigationSource;
    private String adTag;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Filled by onNext during a load and read by submitEvent once the load ends; each load starts
     * from a new empty list.
     */
    private LinkedList<CoreItem> items;

    /**
     * The running load, kept so onDestroy can unsubscribe and stop further callbacks after the
     * fragment goes away.
     */
    private Subscription subscription;

    public StoryLoaderFragment() {
        // Required empty public constructor
    }


    public static StoryLoaderFragment newInstance(NavigationModel.Item navigationSource, String adTag) {

        StoryLoaderFragment fragment = new StoryLoaderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, new Gson().toJson(navigationSource));
        args.putString(AD_TAG_KEY, adTag);
        fragment.setArguments(args);
        return fragment;
    }

    public static StoryLoaderFragment newInstance(NavigationModel.Item navigationSource) {

        StoryLoaderFragment fragment = new StoryLoaderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, new Gson().toJson(navigationSource));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on first view creation and on each pull-to-refresh. The feed is fetched on an io thread
     * and delivered on the main thread, so the callbacks can touch views; onNext may run several
     * times, and its lists are appended in order.
     */
    protected void initNewsFeeds() {
        items = new LinkedList<>();
        subscription = MappingManager.getInstance().getNewsFeedWithHeader(navigationSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CoreItem>>() {
                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                        EventBus.getDefault().post(Events.CLOSE_LOADER);
                        submitEvent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // An error still posts CLOSE_LOADER and calls submitEvent, so the loader
                        // closes and an event goes out with whatever items arrived before the
                        // failure.
                        Utils.displayError(getActivity(), getResources().getString(R.string.data_error));
                        EventBus.getDefault().post(Events.CLOSE_LOADER);
                        submitEvent();
                    }

                    @Override
                    public void onNext(List<CoreItem> coreItems) {
                        items.addAll(coreItems);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // navigationSource stays null when there are no arguments or no JSON entry, and the ad
            // tag is read only when that JSON entry is present.
            navigationSource = getArguments().getString(ARG_PARAM1) != null ? new Gson().fromJson(getArguments().getString(ARG_PARAM1), NavigationModel.Item.class) : null;
            adTag = getArguments().getString(ARG_PARAM1) != null ? getArguments().getString(AD_TAG_KEY) : null;
        }
    }

    protected void initSwipeRefresh() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        // The spinner starts 200 px above the top and rests at one fifteenth of the screen height;
        // a 1920 px tall screen gives an end offset of 128.
        mSwipeRefreshLayout.setProgressViewOffset(false, -200, height / 15);

        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_loader, container, false);

        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        initNewsFeeds();
                    }
                }
        );
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        // initSwipeRefresh needs the layout found above and the attached activity for the display
        // size; the load starts after it so its callbacks find the layout already set.
        initSwipeRefresh();

        initNewsFeeds();

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered for as long as the fragment is attached and unregistered in onDetach;
        // EventBus rejects a subscriber with no @Subscribe method, which onEvent provides.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Subscribe
    public void onEvent(SubCategorySelection subCategorySelection) {

    }

    /**
     * name is the lowercased title and is passed only to NewsSelection.
     */
    private void submitEvent() {
        String name = navigationSource.getTitle().toLowerCase();

        // With exactly two items and at least one story or gallery, a NewsSelection is posted; any
        // other count with such items posts a SubCategorySelection; with none of them, either
        // branch posts a VideoListSelection, so two story items give NewsSelection, five items
        // with one gallery give SubCategorySelection and zero items give VideoListSelection.
        if (items.size() == 2 ) {
            if(isStoryFeed()) {
                EventBus.getDefault().post(NewsSelection.newInstance(1, items, true, null, name, adTag));
            } else {
                String adTagKey = getArguments().getString(AD_TAG_KEY);
                EventBus.getDefault().post(VideoListSelection.newInstance(navigationSource, adTagKey, true));
            }
        } else {
            if (isStoryFeed()) {
                EventBus.getDefault().post(SubCategorySelection.newInstance(navigationSource, items, navigationSource.getDataSourceIdentifier()));
            } else {
                String adTagKey = getArguments().getString(AD_TAG_KEY);
                EventBus.getDefault().post(VideoListSelection.newInstance(navigationSource, adTagKey, true));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the host activity to portrait again on every resume.
        getActivity().setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    }

    private boolean isSingleVideo() {
        return items.size() == 2 && items.get(1).getVideos() != null && items.get(1).getVideos().size() > 0;
    }

    /**
     * True when any item's class is story, blogentry, feed-story, photo_gallery or gallery; items
     * with a null class are skipped, and an empty list gives false.
     */
    private boolean isStoryFeed() {
        //Count NewsFeeds to determine type presented within feed.
        int storyItemCount = 0;
        int gaalleryItemCount = 0;
        for (CoreItem item : items) {
            if (item.getItem_class() != null && (item.getItem_class().equals("story") || item.getItem_class().equals("blogentry") || item.getItem_class().equals("feed-story"))) {
                storyItemCount = storyItemCount + 1;
            }
            if (item.getItem_class() != null && (item.getItem_class().equals("photo_gallery") || item.getItem_class().equals("gallery"))) {
                gaalleryItemCount = gaalleryItemCount + 1;
            }
        }
        if (storyItemCount > 0 || gaalleryItemCount > 0) {
            return true;
        } else {
            return false;
        }
    }
}
