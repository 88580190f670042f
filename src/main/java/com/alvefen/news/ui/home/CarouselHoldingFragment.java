/*
 * Hosts a content fragment with a carousel fragment hidden above it, a banner ad slot and an
 * optional bottom tab bar. onCreate reads the creation arguments. onCreateView then inflates the
 * layout, starts the first ad, adds both child fragments on first creation and, after layout,
 * moves the carousel up by its own measured height. The fragment is registered on the EventBus
 * from attach until its view is destroyed. Its subscribers open or shut the carousel, swap the ad
 * unit, hide or show the ad and tab bar, and rebuild the tab bar whenever its items, weather,
 * active data source or dark mode change.
 */
package com.alvefen.news.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.weather.WeatherModel;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.AnalyticsString;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.analytics.interfaces.TrackTabbarButtonDataProvider;
import com.alvefen.news.events.AdChangeEvent;
import com.alvefen.news.events.AdLayoutSizeChangeEvent;
import com.alvefen.news.events.AdTagLoaded;
import com.alvefen.news.events.CurrentZipCodeEvent;
import com.alvefen.news.events.DarkModeChange;
import com.alvefen.news.events.HideAdEvent;
import com.alvefen.news.events.HighlightNavDrawerSelectionEvent;
import com.alvefen.news.events.LoadTabBarEvent;
import com.alvefen.news.events.OpenCarouselEvent;
import com.alvefen.news.events.OrientationChange;
import com.alvefen.news.events.OrientationChangeBack;
import com.alvefen.news.events.RefreshToolBarEvent;
import com.alvefen.news.events.RemoveTestingTagEvent;
import com.alvefen.news.events.ResetAdLoadBoolEvent;
import com.alvefen.news.events.SendHomepageAnalyticsEvent;
import com.alvefen.news.events.ShutCarouselEvent;
import com.alvefen.news.events.UpdateNavigationIconStateEvent;
import com.alvefen.news.manager.AdsManager;
import com.alvefen.news.manager.UserPreference;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.manager.navigation.NavigationManager;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.ui.pager.PagerFragment;
import com.alvefen.news.ui.video.VideoListFragment;
import com.alvefen.news.ui.web.WebFragment;
import com.alvefen.news.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Writes the static HomeActivity.carouselState and HomeActivity.mTrackLandingPage, so state set
 * here is visible to anything else that reads those fields.
 */
public class CarouselHoldingFragment extends Fragment {
    /**
     * Keys into the arguments Bundle. The displayFooterAd key is only written by the five-argument
     * factory, so onCreate reads it with a default of true.
     */
    private static final String ARG_PARAM1 = "adTag";
    private static final String ARG_PARAM2 = "hasTabBar";
    private static final String ARG_PARAM3 = "dataSource";
    private static final String ARG_PARAM4 = "displayFooterAd";
    private final String TAG = CarouselHoldingFragment.class.getSimpleName();
    /**
     * Set directly by newInstance rather than stored in the arguments. When the view is recreated
     * with a child already in container_frame, onCreateView reloads it from the child fragment
     * manager.
     */
    private Fragment loadingFragment;
    private String adTag;
    private FrameLayout carouselFragmentView;
    private FrameLayout frame;
    /**
     * Zero until the runnable posted in onCreateView measures the carousel, so an open or shut
     * event before then translates by 0.
     */
    private int carouselHeight;
    private LinearLayout tabLayout;
    private LinearLayout adViewHolder;
    /**
     * Last zip code from CurrentZipCodeEvent; tab-bar analytics include it only when it is
     * non-empty.
     */
    private String currentZipCode;
    private boolean hasTabBar;
    /**
     * Identifier of the tab drawn as active; createTabBar compares it with each item's data source
     * identifier using exact equality.
     */
    private String dataSource;
    /**
     * Filled only through setAdUrl and passed to AdsManager with each ad load; for the first ad it
     * must be set before onCreateView runs.
     */
    private String adUrl;
    private RelativeLayout devTag;
    private boolean displayFooterAd = true;

    public CarouselHoldingFragment() {

    }

    /**
     * Delegates to the four-argument factory, which has already called setArguments, so
     * getArguments returns that same Bundle and the flag is added to it.
     */
    public static CarouselHoldingFragment newInstance(Fragment containedFragment, String adTag, boolean hasTabBar, String dataSource, boolean displayFooterAd) {
        CarouselHoldingFragment fragment = newInstance(containedFragment, adTag, hasTabBar, dataSource);
        fragment.getArguments().putBoolean(ARG_PARAM4, displayFooterAd);
        return fragment;
    }

    /**
     * The contained fragment goes into a field instead of the Bundle, so only the tag, tab-bar
     * flag and data source survive a framework recreation.
     */
    public static CarouselHoldingFragment newInstance(Fragment containedFragment, String adTag, boolean hasTabBar, String dataSource) {
        CarouselHoldingFragment fragment = new CarouselHoldingFragment();
        fragment.loadingFragment = containedFragment;
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, adTag);
        args.putBoolean(ARG_PARAM2, hasTabBar);
        args.putString(ARG_PARAM3, dataSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() is dereferenced without a check, so the fragment must be built by a
        // newInstance factory.
        super.onCreate(savedInstanceState);
        adTag = getArguments().getString(ARG_PARAM1);
        hasTabBar = getArguments().getBoolean(ARG_PARAM2);
        dataSource = getArguments().getString(ARG_PARAM3);
        displayFooterAd = getArguments().getBoolean(ARG_PARAM4, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration starts at attach, so the sticky WeatherModel can be delivered before
        // onCreateView; its handler skips that case because tabLayout is still null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Emptying and nulling the holder lets the ad-layout listener and loadAdView see null and
        // skip work once the view is gone.
        if (adViewHolder != null) {
            adViewHolder.removeAllViews();
            adViewHolder = null;
        }
        // onCreateView registers again if needed, because a view can be recreated while the
        // fragment stays attached after this unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.carousel_fragment_holder_layout, container, false);

        frame = v.findViewById(R.id.container_frame);
        carouselFragmentView = v.findViewById(R.id.carousel_fragment_holder);
        // Kept invisible until the posted runnable has moved it above the content, so it never
        // shows at its laid-out position.
        carouselFragmentView.setVisibility(View.INVISIBLE);
        tabLayout = v.findViewById(R.id.callToAction);
        adViewHolder = v.findViewById(R.id.adview_holder);
        devTag = v.findViewById(R.id.rr_testing_tag);
        // The testing tag is shown in dev or staging mode; RemoveTestingTagEvent can toggle it
        // later.
        if (UserPreference.getInstance(v.getContext()).isDevMode() || UserPreference.getInstance(v.getContext()).isStagingMode()) {
            devTag.setVisibility(View.VISIBLE);
        }

        // An explicit ad tag wins. Otherwise the default banner unit is used only when
        // displayFooterAd is true, and with neither no ad is started here.
        if (adTag != null) {
            AdView adView = createAdView(adTag);
            AdTagLoaded adObj = new AdTagLoaded(adView);
            adObj.url = adUrl;
            loadAd(adObj);
        } else if (displayFooterAd) {
            AdView adView = createAdView(getString(R.string.banner_ad_unit_id));
            AdTagLoaded adObj = new AdTagLoaded(adView);
            adObj.url = adUrl;
            loadAd(adObj);
        }

        // An empty container means first creation, so both children are added. After a recreation
        // the restored child is kept instead of adding a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.container_frame) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.container_frame, loadingFragment).commit();
            getChildFragmentManager().beginTransaction().add(R.id.carousel_fragment_holder, new CarouselFragment()).commit();
        } else {
            loadingFragment = getChildFragmentManager().findFragmentById(R.id.container_frame);
        }

        // Runs after the layout pass, when the measured height is known. A carousel measuring 300
        // px is placed at y = -300 and then made visible.
        v.post(new Runnable() {
            @Override
            public void run() {
                // hide the carousel above the content once it has been measured
                carouselHeight = carouselFragmentView.getMeasuredHeight();
                carouselFragmentView.setY(-carouselHeight);
                carouselFragmentView.setVisibility(View.VISIBLE);
            }
        });

        if (hasTabBar) {
            createTabBar();
        }
        // Covers a view recreated after onDestroyView unregistered while the fragment was still
        // attached.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return v;
    }

    /**
     * Adds a one-shot global-layout listener that posts AdLayoutSizeChangeEvent the first time the
     * holder has a non-zero height and then removes itself. Each call to loadAdView adds a new
     * listener.
     */
    private void listenForAdLayoutChange() {
        if (adViewHolder != null) {
            ViewTreeObserver vto = adViewHolder.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (adViewHolder != null && adViewHolder.getHeight() > 0) {
                        EventBus.getDefault().post(new AdLayoutSizeChangeEvent());
                        adViewHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    public boolean isDisplayingWeather() {
        // The cast throws ClassCastException unless the contained fragment is a PagerFragment, so
        // callers must know what this holder contains.
        return ((PagerFragment) loadingFragment).isDisplayingWeather();
    }

    /**
     * check to see if the contained fragment can go back (e.g. web fragment)
     */
    public boolean canGoBack() {
        // Same cast rule as isDisplayingWeather: the contained fragment must be a WebFragment,
        // here and in goBack.
        return ((WebFragment) loadingFragment).canGoBack();
    }

    /**
     * call the inner fragments go back
     */
    public void goBack() {
        ((WebFragment) loadingFragment).goBack();
    }

    public Fragment getCurrentFragment() {
        // Returns a fresh, unattached Fragment in place of null, so callers can call methods on
        // the result without a null check.
        if (loadingFragment == null) {
            return new Fragment();
        }
        return loadingFragment;
    }

    /**
     * Tablets get LEADERBOARD and other devices the size from Utils.getAdSize. Only a load failure
     * is acted on; every other callback just defers to AdListener.
     */
    private AdView createAdView(String tag) {
        AdView adView = new AdView(getActivity());
        adView.setAdSize(Utils.isTablet(getActivity()) ? AdSize.LEADERBOARD : com.alvefen.news.utils.Utils.getAdSize(getActivity()));
        adView.setAdUnitId(tag);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Lets other subscribers collapse the ad area when no ad could be served.
                EventBus.getDefault().post(new HideAdEvent());
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        return adView;
    }

    @Subscribe
    public void onEvent(CurrentZipCodeEvent event) {
        // Only stored here; it is read later when a tab click builds its analytics map.
        currentZipCode = event.getZipcode();
    }

    /**
     * Sticky and on the main thread, so the last posted WeatherModel arrives on registration and
     * the rebuild touches views on the UI thread. The tabLayout check skips the delivery made
     * during onAttach.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WeatherModel model) {
        if (hasTabBar && tabLayout != null) {
            createTabBar();
        }
    }


    @Subscribe
    public void onEvent(AdChangeEvent adChange) {
        // A show event with a null tag does nothing; a hide event collapses the holder and asks
        // listeners to reset their ad-load flag.
        if (adChange.isShowAd()) {
            if (adChange.getAdTag() != null) {

                // For example, with adTag "X" and adUrl "u", an event carrying "X" and "u" returns
                // here. An event carrying "X" and a null url does not match, so it reloads.
                if (adTag != null && adTag.equals(adChange.getAdTag()) && adUrl != null && adUrl.equals(adChange.getUrl())) {
                    //no need to fire off event again
                    return;
                }

                // An event aimed at a named fragment is ignored unless that name equals the simple
                // class name of the contained fragment.
                if (adChange.getFragmentSimpleName() != null && loadingFragment != null) {
                    if (!adChange.getFragmentSimpleName().equals(loadingFragment.getClass().getSimpleName())) {
                        return;
                    }
                }

                adTag = adChange.getAdTag(); //new tag to be displayed
                // A null calling fragment makes loadAdView replace the holder's view without its
                // name check. The event's url is used when present, otherwise the stored adUrl,
                // and adUrl itself is not changed.
                loadAdView(createAdView(adChange.getAdTag()),null,adChange.url != null ? adChange.url : adUrl);
            }
        } else {
            adViewHolder.setVisibility(View.GONE);
            EventBus.getDefault().post(new ResetAdLoadBoolEvent());
        }
    }

    @Subscribe
    public void onEvent(OpenCarouselEvent event) {
        // State 1 means open. The carousel slides down to its laid-out position while the content
        // frame slides down by the same height, so the two stay stacked.
        HomeActivity.carouselState = 1;
        carouselFragmentView.animate().translationY(0);
        frame.animate().translationY(carouselHeight);
    }

    @Subscribe
    public void onEvent(ShutCarouselEvent event) {
        // State 0 means shut. Both views move back to the positions set by the posted runnable in
        // onCreateView.
        HomeActivity.carouselState = 0;
        carouselFragmentView.animate().translationY(-carouselHeight);
        frame.animate().translationY(0);
    }

    @Subscribe
    public void onEvent(OrientationChange event) {
        // Hides the ad and tab bar for the other orientation; OrientationChangeBack shows them
        // again. Null checks cover events that arrive before the views exist.
        if (adViewHolder != null) {
            adViewHolder.setVisibility(View.GONE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }

    }

    @Subscribe
    public void onEvent(OrientationChangeBack event) {
        if (adViewHolder != null) {
            adViewHolder.setVisibility(View.VISIBLE);
        }
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the request when a named caller is not the contained fragment, and always drops it
     * while the contained fragment's class is StoryLoaderFragment. Otherwise it swaps the ad in
     * and hands it to AdsManager with the url.
     */
    private void loadAdView(AdView adView, String callingFragment, String url) {
        if (loadingFragment != null && callingFragment != null) {
            if (!callingFragment.equals(loadingFragment.getClass().getSimpleName())) {
                return;
            }
        }

        if (loadingFragment != null && loadingFragment.getClass().getSimpleName().equals("StoryLoaderFragment")) {
            return;
        }

        if (adViewHolder != null) {
            adViewHolder.setVisibility(View.VISIBLE);
            // Reaching this branch with both values non-null means the names already matched the
            // check above.
            if (loadingFragment != null && callingFragment != null) {
                if (callingFragment.equals(loadingFragment.getClass().getSimpleName())) {
                    adViewHolder.removeAllViews();
                    adViewHolder.addView(adView);
                }
            } else {
                // With no caller name or no contained fragment the swap is unconditional. Any
                // exception from removing or adding is swallowed, and the load below still runs.
                try {
                    adViewHolder.removeAllViews();
                    adViewHolder.addView(adView);
                } catch (Exception e) {
                }
            }

            listenForAdLayoutChange();

            // Tells AdsManager whether the ad sits under a VideoListFragment; false when no
            // fragment is held.
            boolean forVideos = false;
            if (loadingFragment != null) {
                forVideos = loadingFragment instanceof VideoListFragment;
            }
            AdsManager.getInstance(adViewHolder.getContext())
                    .loadAmazonA9AdView(AdSize.BANNER, adView, adViewHolder, url, forVideos);
        }
    }

    @Subscribe()
    public void loadAd(AdTagLoaded adTagLoaded) {
        AdView adView = adTagLoaded.adView;
        adView.getAdUnitId();

        loadAdView(adView, adTagLoaded.getCallingFragment(), adTagLoaded.url);
    }

    @Subscribe
    public void onEvent(LoadTabBarEvent event) {
        List<NavigationModel.Item> items = event.getItems();

        // A null or empty list is ignored, which keeps the current items. A null entry is skipped
        // during the home search.
        if (items != null && !items.isEmpty()) {
            boolean hasHome = false;
            for (NavigationModel.Item item : items) {
                if (item != null) {
                    if (item.getDataSourceIdentifier().toLowerCase().equals("home")) {
                        hasHome = true;
                    }
                }
            }

            // The home check is case-insensitive. For example, items [news, sports] become [home,
            // news, sports], and the event's own list is modified in place.
            if (!hasHome) {
                NavigationModel m = new NavigationModel();
                NavigationModel.Item homeItem = m.new Item();
                homeItem.setDataSourceIdentifier("home");
                homeItem.setIcon("home");
                homeItem.setTitle(getActivity().getResources().getString(R.string.footer_home_title));

                items.add(0, homeItem);
            }

            FooterBarManager.getInstance().setItems(items);
            createTabBar();
        }
    }

    @Subscribe
    public void onEvent(RefreshToolBarEvent event) {
        // A null or empty name keeps the current dataSource; the bar is still rebuilt so the
        // highlight follows it.
        if (event.getDataSourceName() != null) {
            if (!event.getDataSourceName().isEmpty()) {
                dataSource = event.getDataSourceName();
            }
        }

        if (hasTabBar) {
            createTabBar();
        }
    }

    @Subscribe
    public void onEvent(DarkModeChange dark) {
        // A rebuild re-resolves every color resource, so the bar picks up the new theme.
        if(hasTabBar){
            createTabBar();
        }
    }

    @Subscribe
    public void onEvent(RemoveTestingTagEvent event) {
        if (event.isRemoveBar()) {
            devTag.setVisibility(View.GONE);
        } else {
            devTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds every button from FooterBarManager's items. It does nothing when there are no items
     * or no activity, and it draws the button matching dataSource as active.
     */
    private void createTabBar() {
        List<NavigationModel.Item> items = FooterBarManager.getInstance().getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        Activity context = getActivity();
        if (context == null) {
            return;
        }

        // Rebuilds replace rather than append, so repeated events never duplicate buttons.
        if (tabLayout.getChildCount() > 0) {
            tabLayout.removeAllViews();
        }

        // Width 0 with weight 1 splits the bar evenly among the buttons shown.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;

        int max = items.size();
        // Phones show at most the first 5 items, so 7 items give 5 buttons; tablets show them all.
        if (!Utils.isTablet(getActivity()) && max > 5) {
            max = 5;
        }

        // The newspaper_presentation resource chooses between the newspaper toolbar palette and
        // the tab-bar palette.
        boolean isNewspaper = context.getResources().getBoolean(R.bool.newspaper_presentation);
        int colorRegular = ContextCompat.getColor(getActivity(), isNewspaper ? R.color.newspaper_tool_bar_text : R.color.tabbar_inactive);
        int colorBackgroundRegular = isNewspaper ?
                ContextCompat.getColor(getActivity(), R.color.newspaper_tool_bar_background) :
                ContextCompat.getColor(getActivity(), R.color.main_background);
        int colorActiveTextRegular = ContextCompat.getColor(getActivity(), isNewspaper ? R.color.newspaper_tool_bar_text_active : R.color.tabbar_active);
        int colorBackgroundActive = isNewspaper ?
                ContextCompat.getColor(getActivity(), R.color.newspaper_tool_bar_background_active) :
                ContextCompat.getColor(getActivity(), R.color.main_background);

        for (int i = 0; i < max; i++) {
            final NavigationModel.Item item = items.get(i);
            // Inflated without a parent, so the shared weighted layout params are set before
            // addView.
            final View v = getActivity().getLayoutInflater().inflate(R.layout.call_to_action_button, null);
            v.setLayoutParams(layoutParams);

            final ImageView icon = v.findViewById(R.id.iv_icon);
            final TextView buttonTitle = v.findViewById(R.id.tv_call_action);
            String title = item.getTitle();
            buttonTitle.setText(title);

            // Copies for the anonymous listeners; the index also picks the item again when the
            // button is clicked.
            final int finalI = i;
            final int finalColor = colorRegular;
            final int finalColorBackgroundActive = colorBackgroundActive;
            final int finalColorActiveText = colorActiveTextRegular;

            // Each button gets its own listener with its own canceled flag and bounds. onTouch
            // always returns false, so the click listener still receives the tap.
            v.setOnTouchListener(new View.OnTouchListener() {
                boolean buttonCanceled;
                Rect viewRectangle;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //user touched, change the state with the tool bar
                        changeStateButton(v, true);
                        // Bounds are stored in the parent's coordinates, and the move branch
                        // converts touch points to the same space.
                        viewRectangle = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    } else if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP) && buttonCanceled) {
                        //user canceled or moved away from the button, put the state back
                        changeStateButton(v, false);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        //check to see if we are still within the button
                        int x = view.getLeft() + (int) event.getX();
                        int y = view.getTop() + (int) event.getY();
                        if (!viewRectangle.contains(x, y)) {
                            //they have moved out of the button
                            buttonCanceled = true;
                        }

                        int color = isNewspaper ? R.color.newspaper_tool_bar_text_active : R.color.main_background;
                        int text = ContextCompat.getColor(getActivity(), color);
                        buttonTitle.setTextColor(finalColorActiveText);
                        v.setBackgroundColor(finalColorBackgroundActive);

                    } else if (event.getAction() == MotionEvent.ACTION_UP) {

                        // Home returns early and keeps its pressed look. Other items get their
                        // regular text, background and icon tint back.
                        if ("home".equals(item.getDataSourceIdentifier().toLowerCase())) {
                            //Don't perform onClick actions if home button was clicked while already on home screen
                            return false;
                        }

                        //business as usual, user tapped the button
                        Drawable icon1 = icon.getDrawable();
                        if (icon1 != null) {
                            icon1.setColorFilter(finalColor, PorterDuff.Mode.MULTIPLY);
                            icon.setImageDrawable(icon1);
                        }
                        int color = isNewspaper ? R.color.newspaper_tool_bar_text : R.color.main_background;
                        int text = ContextCompat.getColor(getActivity(), color);
                        buttonTitle.setTextColor(finalColor);
                        v.setBackgroundColor(colorBackgroundRegular);
                    }

                    return false;
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The carousel is closed before navigating, so the new content is not covered.
                    if (NavigationPresenter.isCarouselShowing()) {
                        NavigationPresenter.removeCarousel();
                    }

                    NavigationModel.Item clickedItem;

                    // The item is read again from FooterBarManager at the same index, so a
                    // replaced list gives the current item there. An exception aborts before
                    // navigation and analytics.
                    try {
                        clickedItem = FooterBarManager.getInstance().getItems().get(finalI);
                        EventBus.getDefault().post(new HighlightNavDrawerSelectionEvent(clickedItem));
                    } catch (Exception e) {
                        return;
                    }

                    NavigationManager.getInstance().navigateTo(clickedItem);
                    // Selecting home also asks WeatherManager to update the weather and tells
                    // listeners to refresh the navigation icon state.
                    if (clickedItem.getDatasourceIdentifier().equals("home")) {
                        WeatherManager.getInstance(v.getContext()).shouldUpdateWeather();
                        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
                    }

                    //process analytics event for nav bar button selected
                    TrackTabbarButtonDataProvider analyticsDataObject = new TrackTabbarButtonDataProvider() {
                        @Override
                        public String getTabbarButtonIndex() {
                            // The one-based index means the third button, with finalI 2, reports
                            // "3".
                            return String.format("%d", finalI + 1); //one-based button index
                        }
                    };

                    NewsEvent event = new NewsEvent() {
                        @Override
                        public HashMap<String, String> getCdValues() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), "standalone page");
                            // Builds "button N: Title", which adds the cm9 value. The section
                            // title also gives the cd56 value, with spaces turned into hyphens.
                            String mTabbarButtonIndex = "button ";
                            if (analyticsDataObject != null) {
                                mTabbarButtonIndex = mTabbarButtonIndex + analyticsDataObject.getTabbarButtonIndex();
                            }
                            if (clickedItem != null) {
                                String sectionTitle = clickedItem.getDatasourceTitle();
                                mTabbarButtonIndex = mTabbarButtonIndex + ": " + AnalyticsString.DimensionOrEmpty(sectionTitle);
                                map.put("&cd56", ("app_bottom-nav_button_" + AnalyticsString.DimensionOrEmpty(sectionTitle)).replace(" ", "-"));
                            }

                            if (mTabbarButtonIndex != null) {
                                map.put("&cm9", "1");
                            }
                            map.put("&ea", "button: " + AnalyticsString.DimensionOrEmpty(title));
                            map.put("&el", ("app: navigation: bottom"));
                            map.put("&ec", "app: interaction");

                            //include cd21
                            if (currentZipCode != null && !currentZipCode.isEmpty()) {
                                map.put(GaiDimensionKey.CD21_CONTENT_VERSION.getMapKey(), currentZipCode);
                            }

                            // Every tab event sets these fixed values, plus CD21 when a zip code
                            // is known.
                            map.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");

                            return map;
                        }
                    };

                    AnalyticsManager.getInstance(getActivity()).sendAnalyticEvent(event, true);

                    // With a back stack, any tab but the first stops the landing page from firing
                    // after the pops, and the first tab posts a request for homepage analytics
                    // instead.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        if (finalI > 0) {
                            //the user just clicked again on a nav item where there is a backstack
                            //so make sure the landing page doesn't fire after back stack pops
                            HomeActivity.mTrackLandingPage = false;
                        } else if (finalI == 0) {
                            //ask for the home page analytics to be sent
                            EventBus.getDefault().post(new SendHomepageAnalyticsEvent());
                        }
                    }

                    // Posts the item taken from the list captured when the bar was built, not the
                    // one re-read above.
                    EventBus.getDefault().post(items.get(finalI));
                }
            });

            // The weather item shows the current weather icon and temperature with a degree sign
            // in place of the regular icon.
            if (item.getDataSourceIdentifier().equals("current_weather")) {
                //show the weather button in place of the icon
                final ImageView weatherIconView = v.findViewById(R.id.iv_weather_icon);
                TextView weatherTemperature = v.findViewById(R.id.tv_weather_temp);
                LinearLayout weatherButton = v.findViewById(R.id.ll_weather_button);
                weatherIconView.setImageDrawable(WeatherManager.getInstance(weatherButton.getContext()).getCurrentIconDrawable(getActivity()));
                weatherTemperature.setText(WeatherManager.getInstance(weatherIconView.getContext()).getCurrentTemp() + "\u00B0");
                weatherButton.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
            } else {
                // A remote icon is loaded by Picasso and tinted with the inactive color on
                // success; a failed load leaves the icon empty. Any other icon comes from
                // IconManager.
                if (URLUtil.isValidUrl(item.getIcon()) && item.getIcon() != null && !item.getIcon().isEmpty()) {
                    Picasso.get().load(item.getIcon()).into(icon, new Callback() {
                        @Override
                        public void onSuccess() {
                            Drawable icon1 = icon.getDrawable();
                            if (icon1 != null) {
                                icon1.setColorFilter(finalColor, PorterDuff.Mode.MULTIPLY);
                                icon.setImageDrawable(icon1);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                        }
                    });
                } else {
                    Drawable drawable = IconManager.getInstance().getDrawable(getActivity(), item);
                    icon.setImageDrawable(drawable);
                }
            }

            // Matches are exact and case-sensitive; a null dataSource leaves every button
            // inactive.
            if (dataSource != null && dataSource.equals(item.getDataSourceIdentifier())) {
                changeStateButton(v, true);
            } else {
                changeStateButton(v, false);
            }

            tabLayout.addView(v);
        }
    }

    /**
     * Resolves the same palette as createTabBar and sets icon tint, text weight and background.
     * getActivity() is dereferenced, so the fragment must be attached.
     */
    private void changeStateButton(final View v, boolean isActive) {
        Context context = getActivity().getApplicationContext();
        ImageView icon = v.findViewById(R.id.iv_icon);
        ImageView weatherIcon = v.findViewById(R.id.iv_weather_icon);
        TextView weatherTemperature = v.findViewById(R.id.tv_weather_temp);
        TextView textView = v.findViewById(R.id.tv_call_action);
        boolean isNewspaper = context.getResources().getBoolean(R.bool.newspaper_presentation);
        int color = ContextCompat.getColor(getActivity(), isNewspaper ? R.color.newspaper_tool_bar_text : R.color.tabbar_inactive);
        int colorBackground = isNewspaper ?
                ContextCompat.getColor(getActivity(), R.color.newspaper_tool_bar_background) :
                ContextCompat.getColor(getActivity(), R.color.main_background);
        int colorActiveText = ContextCompat.getColor(getActivity(), isNewspaper ? R.color.newspaper_tool_bar_text_active : R.color.tabbar_active);
        int colorBackgroundActive = isNewspaper ?
                ContextCompat.getColor(getActivity(), R.color.newspaper_tool_bar_background_active) :
                ContextCompat.getColor(getActivity(), R.color.main_background);

        Drawable iconDrawable = icon.getDrawable();
        Drawable weatherDrawable = weatherIcon.getDrawable();

        if (isActive) {
            // In the active branch the weather icon is tinted only when the regular icon also has
            // a drawable; the inactive branch tints each one on its own.
            if (iconDrawable != null) {
                // MULTIPLY tints the drawable held by the ImageView, and setting it again applies
                // the filter.
                iconDrawable.setColorFilter(colorActiveText, PorterDuff.Mode.MULTIPLY);
                icon.setImageDrawable(iconDrawable);
                if (weatherDrawable != null) {
                    weatherDrawable.setColorFilter(colorActiveText, PorterDuff.Mode.MULTIPLY);
                    weatherIcon.setImageDrawable(weatherDrawable);
                }
            }
            textView.setTextColor(colorActiveText);
            textView.setTypeface(null, Typeface.BOLD);
            weatherTemperature.setTextColor(colorActiveText);
            weatherTemperature.setTypeface(null, Typeface.BOLD);
            v.setBackgroundColor(colorBackgroundActive);
        } else {
            if (iconDrawable != null) {
                iconDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                icon.setImageDrawable(iconDrawable);
            }

            if (weatherDrawable != null) {
                weatherDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                weatherIcon.setImageDrawable(weatherDrawable);
            }

            textView.setTextColor(color);
            textView.setTypeface(null, Typeface.NORMAL);
            weatherTemperature.setTextColor(color);
            weatherTemperature.setTypeface(null, Typeface.NORMAL);
            v.setBackgroundColor(colorBackground);
        }
    }

    public void setAdUrl(String url) {
        // Takes effect for the first ad only when set before onCreateView; later it serves as the
        // fallback url for AdChangeEvent reloads.
        this.adUrl = url;
    }
}
