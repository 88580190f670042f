/*
 * Hosts the app's shell and reacts to EventBus events posted elsewhere: toolbar visibility, the
 * drawer toggle state, the live carousel slot and live icon, and a single live audio player.
 * onCreate wires the toolbar, drawer and click areas, registers for events, prepares
 * NavigationPresenter and adds the home fragment on a fresh start. A back stack listener restores
 * the home toolbar whenever the stack empties. Back presses unwind in a fixed order: drawer,
 * carousel, video orientation, web history, then back stack. Audio state lives in the static
 * mediaPlayer and in audioPrepared, and the drawer's audio controls follow them.
 */
package com.alvefen.news.ui.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alvefen.cms.entity.core.Events;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.weather.WeatherModel;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.config.ActionBarDecoratorFactory;
import com.alvefen.news.config.ActionBarDecoratorIfc;
import com.alvefen.news.config.FragmentFactory;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.CloseCarouselAnimationEvent;
import com.alvefen.news.events.HideNavigationToggleEvent;
import com.alvefen.news.events.NavigateToNotificationsEvent;
import com.alvefen.news.events.OpenCarouselEvent;
import com.alvefen.news.events.RefreshToolBarEvent;
import com.alvefen.news.events.SendHomepageAnalyticsEvent;
import com.alvefen.news.events.SendStorySVEvent;
import com.alvefen.news.events.ShowNavigationToggleEvent;
import com.alvefen.news.events.ShutCarouselEvent;
import com.alvefen.news.events.UpdateNavigationIconStateEvent;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.ui.navigation.NavigationDrawerFragment;
import com.alvefen.news.ui.web.WebFragment;
import com.alvefen.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's main screen: the toolbar, the navigation drawer, the live carousel's slot and the containers
 * the NavigationPresenter puts the screens in (R.id.container, and R.id.full_screen_container above the toolbar).
 */
public class HomeActivity extends AppCompatActivity {

    /* the live audio stream, played from the drawer */
    public static MediaPlayer mediaPlayer;
    /* the live stream shown by the carousel when there is only one */
    public static List<CoreItem> coreItems = new ArrayList<>();
    /* 1 while the live carousel is pushed down, 0 otherwise */
    public static int carouselState = 0;
    /* whether coming back to the home screen sends the landing page analytics */
    public static boolean mTrackLandingPage = true;

    /**
     * Its indicator state also decides what the navigation button does: with the indicator on it
     * toggles the drawer, with it off it goes back.
     */
    public ActionBarDrawerToggle mDrawerToggle;
    public ActionBarDecoratorIfc actionBarDecorator;
    /* the area below the toolbar, whose top margin is the toolbar's height */
    public View mainRelativeLayout;
    /* the top margin of mainRelativeLayout before a screen went full screen, -1 when none was kept */
    public int oldMarginTop = -1;

    private DrawerLayout mDrawerLayout;
    private NavigationDrawerFragment navigationDrawerFragment;
    private Toolbar toolbar;
    private View carouselSlot;
    private TextView carouselTitle;
    private AnimatedIconView liveIcon;
    /**
     * Records whether the open animation has run, so that open and close each play once per cycle.
     */
    private boolean liveIconOpen = false;
    /**
     * True only between onPrepared and release; start and pause are sent to the player only then,
     * because MediaPlayer rejects them before preparation.
     */
    private boolean audioPrepared = false;
    /**
     * Set by a VideoSelection event; the next back press forces portrait and clears it.
     */
    private boolean wasVideoSelected = false;
    /**
     * The pending data source lookup, replaced on each playAudioFromSource call and cancelled in
     * onDestroy.
     */
    private Subscription audioSubscription;
    /**
     * The back stack size seen at the last change, used to tell a pop from a push.
     */
    private int backStackCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mainRelativeLayout = findViewById(R.id.full_screen_without_actionbar);
        carouselSlot = findViewById(R.id.carousel_container);
        carouselTitle = findViewById(R.id.carousel_single_title);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        navigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        // setUp returns the toggle that every later navigation check uses; it must exist before
        // onPostCreate syncs it.
        mDrawerToggle = navigationDrawerFragment.setUp(R.id.navigation_drawer, mDrawerLayout, (ImageView) findViewById(R.id.inAppLogo));

        actionBarDecorator = ActionBarDecoratorFactory.getDecorator(this, toolbar);
        actionBarDecorator.show();
        liveIcon = findViewById(R.id.animated_surfaceView);
        View.OnClickListener liveClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCarousel();
            }
        };
        liveIcon.setOnClickListener(liveClick);
        // The layout's live icon and the decorator's live icon share one listener, so both toggle
        // the carousel.
        actionBarDecorator.getLiveIcon().setOnClickListener(liveClick);
        findViewById(R.id.hamburgerClickArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClicked();
            }
        });

        // This must come after the decorator is created: the sticky WeatherModel subscriber runs
        // at registration and writes to the decorator's weather text.
        EventBus.getDefault().register(this);
        // Prepares the presenter with this activity's fragment manager before any screen is
        // navigated to.
        NavigationPresenter.getInstance(getFragmentManager());
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // An empty stack means the home fragment is showing again, so the home toolbar and
                // the landing analytics are restored.
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    showHomeState();
                } else if (getFragmentManager().getBackStackEntryCount() < backStackCount) {
                    // back on a screen: a pager sends its screen view, and catches up with a refresh it missed
                    EventBus.getDefault().post(new SendStorySVEvent(false));
                }
                // The size is stored after the comparison, so the next change compares against it;
                // e.g. 2 then 1 counts as a pop, while 1 then 2 does not.
                backStackCount = getFragmentManager().getBackStackEntryCount();
            }
        });

        // On recreation the fragment manager restores the home fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, FragmentFactory.getInstance(this).getHomeFragment(this), "HomeFragment")
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the hamburger icon in line with the drawer's restored open state.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the newest intent rather than the one that started the
        // activity.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps events from reaching views being torn down; after that, the
        // audio lookup and the player are released.
        EventBus.getDefault().unregister(this);
        if (audioSubscription != null) {
            audioSubscription.unsubscribe();
        }
        releaseMediaPlayer();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // with the drawer indicator off, the toolbar's navigation button goes back
        if (item.getItemId() == android.R.id.home && !mDrawerToggle.isDrawerIndicatorEnabled()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onNavigationClicked() {
        // The same tap area toggles the drawer on the home screen and acts as back elsewhere.
        if (mDrawerToggle.isDrawerIndicatorEnabled()) {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // An open carousel absorbs the back press instead of the screen being left.
        if (NavigationPresenter.isCarouselShowing()) {
            NavigationPresenter.removeCarousel();
            return;
        }
        if (wasVideoSelected) {
            wasVideoSelected = false;
            // Leaving a selected video forces portrait, and the press then continues to the steps
            // below.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Fragment current = getFragmentManager().findFragmentById(R.id.container);
        // A web page inside the carousel holder goes back in its own history before the back stack
        // is popped.
        if (current instanceof CarouselHoldingFragment
                && ((CarouselHoldingFragment) current).getCurrentFragment() instanceof WebFragment
                && ((CarouselHoldingFragment) current).canGoBack()) {
            ((CarouselHoldingFragment) current).goBack();
            return;
        }
        // Popping lets the back stack listener update the toolbar, so only an empty stack lets the
        // activity finish.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Puts the toolbar back as the home screen shows it.
     */
    private void showHomeState() {
        // Unlocks the drawer, brings back the hamburger, hides the share icon and shows the
        // weather text.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        actionBarDecorator.hideShareIcon();
        actionBarDecorator.show();
        actionBarDecorator.getWeatherTextView().setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new RefreshToolBarEvent("home"));
        // Runs on every return to an empty back stack.
        trackLandingPage();
    }

    /**
     * Sends the landing page's screen view, unless a tab bar tap just asked not to.
     */
    public void trackLandingPage() {
        if (mTrackLandingPage) {
            EventBus.getDefault().post(new SendHomepageAnalyticsEvent());
        }
        // The skip flag covers only one return: it is reset here, so the next return is tracked
        // again.
        mTrackLandingPage = true;
    }

    /**
     * Shows the toolbar again after a screen went full screen.
     *
     * @param showNavigationToggle whether the drawer's hamburger comes back too (as on the home screen)
     */
    public void showActionBar(boolean showNavigationToggle) {
        // Leaves full screen mode first, then restores the toolbar and the top margin the content
        // needs to sit below it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar.setVisibility(View.VISIBLE);
        findViewById(R.id.hamburgerClickArea).setVisibility(View.VISIBLE);
        getSupportActionBar().show();
        actionBarDecorator.show();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainRelativeLayout.getLayoutParams();
        // The drawer toggle is changed only when showNavigationToggle is true; otherwise it keeps
        // its current state.
        params.topMargin = getToolbarHeight();
        mainRelativeLayout.setLayoutParams(params);
        if (showNavigationToggle) {
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    private int getToolbarHeight() {
        TypedValue value = new TypedValue();
        // The theme's action bar size is converted to whole pixels for this display's density; if
        // the attribute does not resolve, the toolbar's current height is used.
        if (getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        return toolbar.getHeight();
    }

    /**
     * Shows the share icon of the toolbar (for the page being shown).
     */
    public void setShareNavigationIconState() {
        actionBarDecorator.showShareIcon();
    }

    public void setWasVideoSelected(boolean wasVideoSelected) {
        this.wasVideoSelected = wasVideoSelected;
    }

    /**
     * Asks the user to turn notifications on, to follow a topic.
     */
    public void showFTLDialogModal() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog may be requested from any thread, and a finishing activity can no
                // longer show a window.
                if (isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(HomeActivity.this)
                        .setTitle(R.string.ftl_dialog_title)
                        .setMessage(R.string.ftl_dialog_message)
                        .setPositiveButton(R.string.ftl_dialog_settings, (dialog, which) -> openNotificationSettings())
                        .setNegativeButton(R.string.ftl_dialog_cancel, null)
                        .show();
            }
        });
    }

    private void openNotificationSettings() {
        // On Android O and newer with the app's notifications off, the system page for this app
        // opens; in every other case the in-app notification screen is reached through an event.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // turned off for the whole app: only the system settings can turn them on
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new NavigateToNotificationsEvent());
        }
    }

    /**
     * Plays the audio stream of a data source of the configuration (e.g. "live_audio").
     */
    public void playAudioFromSource(String dataSourceName, final String title) {
        // Any earlier lookup is cancelled first, so only the latest request starts playback.
        if (audioSubscription != null) {
            audioSubscription.unsubscribe();
        }
        audioSubscription = MappingManager.getInstance().getDataSource(dataSourceName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataSource -> {
                    // The lookup runs on an io thread and the url is built on the main thread as
                    // base url plus path, each part skipped when null; a null base with path p
                    // gives p.
                    String url = dataSource.getBaseUrl() != null ? dataSource.getBaseUrl() : "";
                    if (dataSource.getPath() != null) {
                        url += dataSource.getPath();
                    }
                    // When both parts are null the url is empty, and playAudio ignores it.
                    playAudio(url);
                }, e -> Utils.displayError(HomeActivity.this, getString(R.string.home_audio_error)));
    }

    /**
     * Plays an audio stream and shows the audio controls of the drawer.
     */
    public void playAudio(String url) {
        // A null or empty url plays nothing and leaves any current player untouched.
        if (url == null || url.isEmpty()) {
            return;
        }
        // Only one stream plays at a time: releasing the old player also hides the drawer controls
        // until they are shown again below.
        releaseMediaPlayer();
        audioPrepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // Playback starts only once the async prepare finishes, and audioPrepared then lets
        // PLAY_AUDIO and PAUSE_AUDIO events reach the player.
        mediaPlayer.setOnPreparedListener(player -> {
            audioPrepared = true;
            player.start();
        });
        mediaPlayer.setOnErrorListener((player, what, extra) -> {
            Utils.displayError(HomeActivity.this, getString(R.string.home_audio_error));
            releaseMediaPlayer();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; a bad url or player state throws here and is shown as
            // the same audio error.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Utils.displayError(this, getString(R.string.home_audio_error));
            releaseMediaPlayer();
            return;
        }
        // The controls are shown before preparation finishes; PLAY_AUDIO and PAUSE_AUDIO events
        // are ignored until then.
        navigationDrawerFragment.audioControlVisibility = true;
        navigationDrawerFragment.showAudioControls();
    }

    private void releaseMediaPlayer() {
        // The static field is nulled after release, and the event handlers check it before use.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        audioPrepared = false;
        if (navigationDrawerFragment != null) {
            navigationDrawerFragment.audioControlVisibility = false;
            navigationDrawerFragment.hideAudioControls();
        }
    }

    /**
     * Opens the live icon of the toolbar (it closes again with the carousel).
     */
    public void executeLiveIconAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a visible, closed icon animates, and liveIconOpen stays true until a
                // CloseCarouselAnimationEvent closes it.
                if (liveIcon.getVisibility() == View.VISIBLE && !liveIconOpen) {
                    liveIconOpen = true;
                    liveIcon.doOpenAnimation();
                }
            }
        });
    }

    private void toggleCarousel() {
        // Opening animates the live icon and pushes the carousel down; closing leaves the icon to
        // CloseCarouselAnimationEvent.
        if (NavigationPresenter.isCarouselShowing()) {
            NavigationPresenter.removeCarousel();
        } else {
            executeLiveIconAnimation();
            NavigationPresenter.pushDownCarousel();
        }
    }

    /**
     * @param coreItem the only live stream of the carousel, or null when there are several
     */
    public void setCarouselItem(CoreItem coreItem) {
        // The static list is cleared first, so it always ends with zero or one item.
        coreItems.clear();
        if (coreItem != null) {
            coreItems.add(coreItem);
        } else {
            // With several streams the single title is hidden, though a title set later can show
            // it again.
            carouselTitle.setVisibility(View.GONE);
        }
    }

    public void setCarouselSingleTitle(Spanned title) {
        carouselTitle.setText(title);
        // A null or empty title hides the label.
        carouselTitle.setVisibility(title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenCarouselEvent event) {
        // The carousel slot's visibility follows only the open and shut events.
        carouselSlot.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShutCarouselEvent event) {
        carouselSlot.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseCarouselAnimationEvent event) {
        // This guard keeps the close animation from running on an icon that never opened.
        if (liveIconOpen) {
            liveIconOpen = false;
            liveIcon.doCloseAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideNavigationToggleEvent event) {
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // Locking the drawer closed stops it from being swiped open while the button acts as back.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowNavigationToggleEvent event) {
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateNavigationIconStateEvent event) {
        if (event.isHideShareIcon()) {
            actionBarDecorator.hideShareIcon();
        }
        // The share icon is only hidden here; showing it again is left to
        // setShareNavigationIconState.
        actionBarDecorator.getWeatherTextView().setVisibility(event.isHideWeatherIcon() ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoSelection event) {
        wasVideoSelected = true;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(WeatherModel event) {
        // The event only triggers a refresh: the temperature is read from WeatherManager, with a
        // degree sign appended.
        actionBarDecorator.getWeatherTextView().setText(WeatherManager.getInstance(this).getCurrentTemp() + "\u00B0");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Events event) {
        switch (event) {
            case PLAY_AUDIO:
                // Start and pause reach the player only once it is prepared, and only when they
                // would change its state.
                if (mediaPlayer != null && audioPrepared && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                break;
            case PAUSE_AUDIO:
                if (mediaPlayer != null && audioPrepared && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            case SHOW_ACTION_BAR:
                // Passing false leaves the drawer toggle in whatever state it already has.
                showActionBar(false);
                break;
            case HIDE_ACTION_BAR:
                // Hiding the bar leaves the content's top margin as it is, until SHOW_ACTION_BAR
                // sets it again.
                getSupportActionBar().hide();
                break;
            case REFRESH_MENU:
                navigationDrawerFragment.refresh();
                break;
            case CLOSE_CURRENT_FRAGMENT:
                // Closing goes through the same back order, so it may close the drawer or the
                // carousel instead of the fragment.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
