/*
 * Builds the app's slide-out navigation drawer and keeps it in step with the action bar, analytics
 * and the event bus. onCreateView reads the sections from ConfigurationManager, drops a leading
 * "home" section and hands the sections plus a title-to-items map to an
 * AnimatedExpandableListFragment. If there is no navigation data, it starts SplashActivity
 * instead. The host activity must call setUp, which creates the ActionBarDrawerToggle that init,
 * onConfigurationChanged and onOptionsItemSelected dereference. The fragment stays registered on
 * the EventBus from onCreate to onDestroy to receive zip-code updates and close-drawer requests.
 */
package com.alvefen.news.ui.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.config.ConfigurationModel;
import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.application.CMGApplication;
import com.alvefen.cms.entity.core.Events;
import com.alvefen.news.events.CloseDrawerEvent;
import com.alvefen.news.events.CurrentZipCodeEvent;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.ui.helper.StickyRecyclerHeadersDecoration;
import com.alvefen.news.ui.splash.SplashActivity;
import com.alvefen.news.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.Subscription;

/**
 * Observer of ConfigurationModel: only onError acts, by showing a data error; onCompleted and
 * onNext do nothing.
 */
public class NavigationDrawerFragment extends Fragment implements Observer<ConfigurationModel> {

    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

    /**
     * Shared preference tracking whether the user has opened the drawer manually.
     */
    private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

    private LinearLayoutManager mLayoutManager;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    private ImageView logoImage;

    /**
     * Written to the saved state in onSaveInstanceState and read back in onCreate; starts at 0 on
     * a fresh create.
     */
    private int mCurrentSelectedPosition = 0;
    /**
     * True only when onCreate received a non-null saved state.
     */
    private boolean mFromSavedInstanceState;
    /**
     * Loaded from default shared preferences in onCreate; flipped to true and persisted on the
     * first drawer open.
     */
    private boolean mUserLearnedDrawer;
    /**
     * Logo slide distance from Utils: opening animates the logo from 0 to this offset, and closing
     * animates it back from this offset to 0.
     */
    private int iconAnimationOffset;

    private RecyclerView mRecyclerView;
    private StickyRecyclerHeadersDecoration stickyHeaderAdapter;

    /**
     * Last zip code received by CurrentZipCodeEvent; the drawer-open analytics event includes it
     * only when it is non-null and non-empty.
     */
    private String currentZipCode;

    /**
     * Read in onAttach and onCreateView to choose between showAudioControls and hideAudioControls;
     * assigning it does not by itself change any view.
     */
    public boolean audioControlVisibility = false;
    private GridLayout audioControls;
    private ImageButton playImageButton;
    private ImageButton pauseImageButton;
    private PercentRelativeLayout topView;
    private AnimatedExpandableListFragment expandableListFragment;
    private HashMap<String, List<String>> expandableListDetail;
    private List<NavigationModel.Section> sectionsList;
    private View vDivider;
    /**
     * Does nothing until ConfigurationManager has a navigation model. Then it prints every section
     * and item title, posts DRAWER_LOAD_COMPLETE and recolors the toggle arrow. It dereferences
     * mDrawerToggle, so setUp must have run before onResume or refresh reach it.
     */
    protected void init() {

                if (ConfigurationManager.getInstance().getNavigationModel() != null) {
                    List<NavigationModel.Section> sectionlist = ConfigurationManager.getInstance().getNavigationModel().getSections();
                    for (NavigationModel.Section section : sectionlist) {
                        System.out.println("Menu : " + section.getTitle());
                        for (NavigationModel.Item item : section.getItems()) {
                            System.out.println("Sub-Menu : " + item.getTitle());
                        }
                    }

                    if (!flagDecoration) {
                        flagDecoration = true;
                    }
                    // Bus subscribers learn that navigation data is present each time init runs
                    // with a model, not just the first time.
                    EventBus.getDefault().post(Events.DRAWER_LOAD_COMPLETE);
                    // The newspaper_presentation resource picks the arrow color: true gives black,
                    // false gives white. setUp applies the same rule.
                    if (getResources().getBoolean(R.bool.newspaper_presentation)) {
                        mDrawerToggle.getDrawerArrowDrawable().setColor(Color.BLACK);
                    } else {
                        mDrawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
                    }
                }


    }

    /**
     * Lets callers re-run init, for example after the configuration has loaded, without waiting
     * for the next onResume.
     */
    public void refresh() {
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Forces the host activity into portrait orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer. See PREF_USER_LEARNED_DRAWER for details.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUserLearnedDrawer = sp.getBoolean(PREF_USER_LEARNED_DRAWER, false);

        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
            mFromSavedInstanceState = true;
        }
        // Computed once per create and reused by both drawer listeners.
        iconAnimationOffset = Utils.getAnimationOffset(getActivity());

    }

    @Override
    public void onDestroy() {
        // A subscription is released only if one was assigned.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Matches the register call in onCreate, so the bus stops delivering zip-code and
        // close-drawer events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs init on every resume, so the arrow color and the load-complete event follow any
        // navigation model that appeared while paused.
        init();
    }

    private Subscription subscription;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    private boolean flagDecoration=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_navigation_drawer,
                container, false);

        // Both the model and its section list must be present. Otherwise the code falls through to
        // the splash redirect below.
        if (ConfigurationManager.getInstance().getNavigationModel() != null
                && ConfigurationManager.getInstance().getNavigationModel().getSections() != null) {
                sectionsList = ConfigurationManager.getInstance().getNavigationModel().getSections();
                // The match is case-insensitive and checks only the first item of the first
                // section. A first item titled "Home" removes that whole section from sectionsList
                // before the map and titles are built.
                if (sectionsList.get(0).getItems().get(0).getTitle().toLowerCase().equals("home")) {
                    sectionsList.remove(0);
                }
                expandableListDetail = ExpandableListDataDump.getListMap(sectionsList);
                List<String> expandableListTitle = new ArrayList();
                for (int i = 0; i < sectionsList.size(); i++) expandableListTitle.add(sectionsList.get(i).getTitle());
                    // The list fragment is looked up by the "navigation_list" tag, so a re-created
                    // view reuses it instead of stacking a second one in hamburger_container. In
                    // both cases it receives the current sections and map, and only a newly made
                    // instance is added in a transaction.
                    Fragment existingList = getActivity().getFragmentManager().findFragmentByTag("navigation_list");
                    expandableListFragment = existingList instanceof AnimatedExpandableListFragment
                            ? (AnimatedExpandableListFragment) existingList : new AnimatedExpandableListFragment();
                    expandableListFragment.setArguments(sectionsList, expandableListDetail);
                    if (expandableListFragment != existingList) {
                        getActivity().getFragmentManager().beginTransaction().add(R.id.hamburger_container, expandableListFragment, "navigation_list").commit();
                    }

                // These views exist only on this branch. The buttons just post PLAY_AUDIO or
                // PAUSE_AUDIO and leave playback to bus subscribers.
                audioControls = view.findViewById(R.id.audioControls);
                playImageButton = view.findViewById(R.id.playImageButton);
                pauseImageButton = view.findViewById(R.id.pauseImageButton);
                playImageButton.setOnClickListener(v -> EventBus.getDefault().post(Events.PLAY_AUDIO));
                pauseImageButton.setOnClickListener(v -> EventBus.getDefault().post(Events.PAUSE_AUDIO));
                // audioControls has only just been found here, so the flag is applied again; the
                // same call in onAttach ran before this view existed.
                if (audioControlVisibility) {
                    showAudioControls();
                } else {
                    hideAudioControls();
                }


                return view;

        }
        // No navigation data yet: go back to the splash screen to load it.
        Context context = view.getContext();
        // The inflated layout is still returned without list or audio wiring, so audioControls
        // stays null and the show and hide methods do nothing.
        Intent intent = new Intent(context, SplashActivity.class);
        startActivity(intent);
        return view;

    }

    public boolean isDrawerOpen() {
        // Returns false until setUp has supplied the DrawerLayout.
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId   The android:id of this fragment in its activity's layout.
     * @param drawerLayout The DrawerLayout containing this fragment's UI.
     */
    public ActionBarDrawerToggle setUp(int fragmentId, DrawerLayout drawerLayout, ImageView logoImage) {

        // The id is resolved in the activity's view hierarchy, so the activity's layout must
        // already be set. getActionBar casts the activity to AppCompatActivity.
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        this.logoImage = logoImage;
        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // ActionBarDrawerToggle ties together the the proper interactions between the navigation drawer and the action bar app icon.
        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.string.navigation_drawer_open,  /* "open drawer" description for accessibility */
                R.string.navigation_drawer_close  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Opening and closing the drawer both dismiss a showing carousel, and they do so
                // before the isAdded check.
                if (NavigationPresenter.isCarouselShowing()) {
                    NavigationPresenter.removeCarousel();
                }

                // After the fragment is detached, getActivity and getFragmentManager are unusable,
                // so all UI work is skipped.
                if (!isAdded()) {
                    return;
                }
                // The logo is animated and its clickability is restored only on the root screen,
                // where the back stack is empty.
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    Utils.animateView(getActivity(), logoImage, iconAnimationOffset, 0, 0, 0, 125);
                    logoImage.setClickable(true);
                }
                // invalidateOptionsMenu rebuilds the action bar menu for the closed state.
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (NavigationPresenter.isCarouselShowing()) {
                    NavigationPresenter.removeCarousel();
                }

                // Fixed custom dimensions describe a menu-icon tap on the home landing page. The
                // zip code is added under CD21 only when one has been received.
                NewsEvent newsEvent = new NewsEvent() {
                    @Override
                    public HashMap<String, String> getCdValues() {
                        HashMap<String, String> cdValues = new HashMap<String, String>();

                        cdValues.put(GaiDimensionKey.CD22_CONTENT_PAGE_TYPE.getMapKey(), "standalone page");
                        cdValues.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
                        cdValues.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), "landing page");
                        cdValues.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(), "app_top-nav_menu-icon");
                        cdValues.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "homepage");
                        cdValues.put("&cm9", "1");
                        cdValues.put("&ea", "menu icon");
                        if (currentZipCode != null && !currentZipCode.isEmpty()) {
                            cdValues.put(GaiDimensionKey.CD21_CONTENT_VERSION.getMapKey(), currentZipCode);
                        }
                        cdValues.put("&el", "app: navigation: top");
                        cdValues.put("&ec", "app: interaction");

                        return cdValues;
                    }
                };
                // Sent through the application context and before the isAdded check, so the event
                // is recorded even when the fragment is detached.
                AnalyticsManager.getInstance(CMGApplication.context).sendAnalyticEvent(newsEvent, true);


                if (!isAdded()) {
                    return;
                }

                // The flag is written only on the first open. apply() persists it asynchronously,
                // and later opens skip the preference write.
                if (!mUserLearnedDrawer) {
                    // The user manually opened the drawer; store this flag.
                    mUserLearnedDrawer = true;
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getActivity());
                    sp.edit().putBoolean(PREF_USER_LEARNED_DRAWER, true).apply();
                }

                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    // Mirrors onDrawerClosed: the logo slides out by the offset and stops taking
                    // clicks while the drawer covers the root screen.
                    Utils.animateView(getActivity(), logoImage, 0, iconAnimationOffset, 0, 0, 125);
                    logoImage.setClickable(false);
                }
                getActivity().invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };
        if (getResources().getBoolean(R.bool.newspaper_presentation)) {
            mDrawerToggle.getDrawerArrowDrawable().setColor(Color.BLACK);
        } else {
            mDrawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        }

        // Defer code dependent on restoration of previous instance state.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the listener is what makes the onDrawerOpened and
        // onDrawerClosed overrides above fire. The caller receives the same toggle.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        return mDrawerToggle;
    }

    public interface NavigationDrawerLoaded {
        void onNavigationDrawerLoaded();
    }

    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On the first attach, audioControls is still null and this has no effect; onCreateView
        // applies the flag once the views exist.
        if (audioControlVisibility) {
            showAudioControls();
        } else {
            hideAudioControls();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the selected position is saved; onCreate restores it.
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes home-button taps and opens or closes the drawer. Only other items
        // reach the weather check and the superclass.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle action buttons
        if (item.getItemId() == R.id.action_weather) {
            Toast.makeText(getActivity(), "Weather.", Toast.LENGTH_SHORT).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }

    private ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Any error from the observed configuration stream shows the data_error string through
        // Utils.
        Utils.displayError(getActivity(), getResources().getString(R.string.data_error));
    }

    @Override
    public void onNext(ConfigurationModel navigationModel) {
    }

    @Subscribe
    public void onEvent(CurrentZipCodeEvent event) {
        // Stored only for the next drawer-open analytics event.
        this.currentZipCode = event.getZipcode();
    }

    @Subscribe
    public void onEvent(CloseDrawerEvent event) {
        // Closes the left drawer only when it is open, so a close request for a closed or unset
        // drawer does nothing.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }

    /**
     * Both visibility methods do nothing before onCreateView has found the audio controls, or
     * after the splash branch.
     */
    public void showAudioControls() {
        if (audioControls != null) {
            audioControls.setVisibility(View.VISIBLE);
        }
    }

    public void hideAudioControls() {
        if (audioControls != null) {
            audioControls.setVisibility(View.GONE);
        }
    }
}
