/*
 * Turns navigation events posted on the default EventBus into fragment transactions, so any screen
 * can be opened by posting an event instead of touching the FragmentManager. One shared instance
 * registers itself as a subscriber and keeps whichever FragmentManager was passed to it most
 * recently. Most handlers post toolbar, navigation-toggle or video-pause events, wrap a content
 * fragment in a CarouselHoldingFragment, and add it to the main or full-screen container with a
 * back-stack entry. Some handlers first check or pop the top back-stack entry, either so one
 * screen replaces another or so a screen is not stacked twice. The static helpers drive the
 * carousel state kept in HomeActivity, and the private helpers build analytics values and inspect
 * or trim the back stack.
 */
package com.alvefen.news.manager.navigation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.widget.Toast;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.core.WebSelection;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.application.CMGApplication;
import com.alvefen.news.entities.core.GallerySelection;
import com.alvefen.news.entities.core.NewsSelection;
import com.alvefen.news.entities.core.PhotoSelection;
import com.alvefen.news.entities.core.SubCategorySelection;
import com.alvefen.news.entities.core.VideoSelection;
import com.alvefen.news.events.CloseCarouselAnimationEvent;
import com.alvefen.news.events.CloseCarouselEvent;
import com.alvefen.news.events.CloseDrawerEvent;
import com.alvefen.news.events.DeepLinkToVideoList;
import com.alvefen.news.events.DevSettingEvent;
import com.alvefen.news.events.GalleryExperienceSelection;
import com.alvefen.news.events.GalleryLandingEvent;
import com.alvefen.news.events.HideNavigationToggleEvent;
import com.alvefen.news.events.LiveVideoCarouselEvent;
import com.alvefen.news.events.LiveVideoLaunchEvent;
import com.alvefen.news.events.ManageCitiesEvent;
import com.alvefen.news.events.NativoSelectionEvent;
import com.alvefen.news.events.NavigateToAddCity;
import com.alvefen.news.events.NavigateToAnvatoVideoFeedEvent;
import com.alvefen.news.events.NavigateToCurrentConditionsEvent;
import com.alvefen.news.events.NavigateToDeepLinkStoryEvent;
import com.alvefen.news.events.NavigateToEmailEvent;
import com.alvefen.news.events.NavigateToExtendedForcastEvent;
import com.alvefen.news.events.NavigateToHomeEvent;
import com.alvefen.news.events.NavigateToImageEvent;
import com.alvefen.news.events.NavigateToLiveStreamFeedEvent;
import com.alvefen.news.events.NavigateToLiveTrafficEvent;
import com.alvefen.news.events.NavigateToLiveVideoFeedEvent;
import com.alvefen.news.events.NavigateToNotificationsDeepLinkEvent;
import com.alvefen.news.events.NavigateToNotificationsEvent;
import com.alvefen.news.events.NavigateToOnBoardingEvent;
import com.alvefen.news.events.NavigateToPhotoFeedEvent;
import com.alvefen.news.events.NavigateToScheduleEvent;
import com.alvefen.news.events.NavigateToSettingsEvent;
import com.alvefen.news.events.NavigateToStoryFeedEvent;
import com.alvefen.news.events.NavigateToTrafficIncidentsEvent;
import com.alvefen.news.events.NavigateToVideoFeedEvent;
import com.alvefen.news.events.NavigateToWeatherRadarEvent;
import com.alvefen.news.events.NavigateToWebViewEvent;
import com.alvefen.news.events.OpenCarouselEvent;
import com.alvefen.news.events.RefreshToolBarEvent;
import com.alvefen.news.events.ShowNavigationToggleEvent;
import com.alvefen.news.events.ShutCarouselEvent;
import com.alvefen.news.events.UnregisterVideoEvent;
import com.alvefen.news.events.UpdateNavigationIconStateEvent;
import com.alvefen.news.events.VideoListSelection;
import com.alvefen.news.events.VideoPauseEvent;
import com.alvefen.news.events.VideoSelectionEvent;
import com.alvefen.news.events.ZoomMultipleGalleryEvent;
import com.alvefen.news.manager.AdsManager;
import com.alvefen.news.manager.geocoding.GeocodingManager;
import com.alvefen.news.manager.permissions.PermissionsManager;
import com.alvefen.news.ui.gallery.GalleryLandingFragment;
import com.alvefen.news.ui.gallery.GalleryModuleFragment;
import com.alvefen.news.ui.gallery.GalleryZoomFragment;
import com.alvefen.news.ui.gallery.ImageFragment;
import com.alvefen.news.ui.home.CarouselHoldingFragment;
import com.alvefen.news.ui.home.FooterBarManager;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.map.WeatherAndTrafficMapFragment;
import com.alvefen.news.ui.nativo.SponsoredContentFragment;
import com.alvefen.news.ui.notifications.NotificationControlsFragment;
import com.alvefen.news.ui.onboarding.OnBoardingPager;
import com.alvefen.news.ui.pager.PagerFragment;
import com.alvefen.news.ui.settings.DevSettingFragment;
import com.alvefen.news.ui.settings.SettingsPreferencesFragment;
import com.alvefen.news.ui.settings.city.AddCityFragment;
import com.alvefen.news.ui.settings.city.ManageCitiesFragment;
import com.alvefen.news.ui.sublist.ScheduleListFragment;
import com.alvefen.news.ui.sublist.StoryLoaderFragment;
import com.alvefen.news.ui.sublist.SubCategoryListFragment;
import com.alvefen.news.ui.video.VideoFragment;
import com.alvefen.news.ui.video.VideoListFragment;
import com.alvefen.news.ui.weather.ExtendedForecastFragment;
import com.alvefen.news.ui.web.WebFragment;
import com.alvefen.news.utils.Utils;
import com.alvefen.news.utils.weather.MapOverlay;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.schedulers.Schedulers;

public class NavigationPresenter {

    private static final String TAG = NavigationPresenter.class.getSimpleName();
    /**
     * The single shared instance, created lazily by getInstance. Handlers reach the
     * FragmentManager through this reference, which is the same object as this.
     */
    private static NavigationPresenter navigationPresenter;
    /**
     * Overwritten on every getInstance call, so all transactions go to the manager from the latest
     * caller. It stays null until getInstance has run once.
     */
    private FragmentManager fragmentManager;
    /**
     * Written by onNext when the image handler's blocking subscription emits. It is kept between
     * calls, so a load that fails leaves the previous map, or null, in place for the lookup that
     * follows.
     */
    private Map<String, DataSourceModel.DataSource> dataSourceMap;

    /**
     * Creates the instance on first use and registers it with the default EventBus only when it is
     * not already registered, because registering the same subscriber twice makes EventBus throw.
     */
    public static NavigationPresenter getInstance(FragmentManager fragmentManager) {
        if (navigationPresenter == null) {
            navigationPresenter = new NavigationPresenter();
        }
        if (!EventBus.getDefault().isRegistered(navigationPresenter)) {
            EventBus.getDefault().register(navigationPresenter);
        }
        // Assigned even when the instance already existed, so a later caller's FragmentManager
        // replaces the earlier one for every handler.
        navigationPresenter.fragmentManager = fragmentManager;
        return navigationPresenter;
    }

    /**
     * Success callback of the subscription in the NavigateToImageEvent handler. It stores the
     * emitted map, and the handler reads the field once the blocking subscribe returns.
     */
    private void onNext(Map<String, DataSourceModel.DataSource> dataSourceMap) {
        this.dataSourceMap = dataSourceMap;
    }

    private void onSuccess() {
    }

    /**
     * Error callback of that subscription. It only prints the message and leaves dataSourceMap
     * unchanged.
     */
    private void onFailure(final Throwable t) {
        System.out.println(t.getMessage());
    }

    /**
     * Returns to home. It shows the navigation toggle, pops every back-stack entry, closes the
     * drawer and refreshes the toolbar for "home".
     */
    @Subscribe
    public void onEvent(NavigateToHomeEvent event) {
        EventBus.getDefault().post(new ShowNavigationToggleEvent());
        // A null name with POP_BACK_STACK_INCLUSIVE pops all entries, and the immediate variant
        // finishes before the drawer and toolbar events are posted below.
        navigationPresenter.fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        EventBus.getDefault().post(new CloseDrawerEvent());
        EventBus.getDefault().post(new RefreshToolBarEvent("home"));
    }

    /**
     * Opens a story feed: a StoryLoaderFragment inside a carousel, added with an unnamed
     * back-stack entry. The "StoryLoaderFragment" tag is what removeLoaderFragment later searches
     * for when a selection made from this feed opens a new screen.
     */
    @Subscribe
    public void onEvent(NavigateToStoryFeedEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        Fragment storyLoaderFragment = StoryLoaderFragment.newInstance(event.getNavigationSource(), event.getAdTag());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(storyLoaderFragment, event.getAdTag(), false, event.getDataSourceName());
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "StoryLoaderFragment").addToBackStack(null).commit();
    }

    /**
     * Same path as the story feed, except that no ad tag is passed to the loader and the carousel
     * gets a null ad tag.
     */
    @Subscribe
    public void onEvent(NavigateToPhotoFeedEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        Fragment storyLoaderFragment = StoryLoaderFragment.newInstance(event.getNavigationSource());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(storyLoaderFragment, null, false, event.getDataSourceName());
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "StoryLoaderFragment").addToBackStack(null).commit();
    }

    /**
     * Uses exactly the same construction as the story feed, including the "StoryLoaderFragment"
     * tag, so later selections treat it as a loader too.
     */
    @Subscribe
    public void onEvent(NavigateToVideoFeedEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        Fragment storyLoaderFragment = StoryLoaderFragment.newInstance(event.getNavigationSource(), event.getAdTag());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(storyLoaderFragment, event.getAdTag(), false, event.getDataSourceName());
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "StoryLoaderFragment").addToBackStack(null).commit();
    }

    /**
     * Opens a video list from a deep link. The value returned by getVideoId is used as a data
     * source name both for the footer check and for the list factory.
     */
    @Subscribe
    public void onEvent(DeepLinkToVideoList deepLinkToVideoList) {
        Fragment carouselHolding;
        Fragment videoFragment;

        String deepLinkDataSourceName = deepLinkToVideoList.getVideoId();
        try {
            // When the name is null, empty or unknown to the footer bar, the toolbar switches to
            // the footer's "video" data source. Any exception from the footer lookup is swallowed,
            // so the list still opens.
            if (deepLinkDataSourceName == null || deepLinkDataSourceName.isEmpty() || !FooterBarManager.getInstance().containsDataSource(deepLinkDataSourceName)) {
                String footerDataSourceName = FooterBarManager.getInstance().findDataSource("video");
                EventBus.getDefault().post(new RefreshToolBarEvent(footerDataSourceName));
            }
        } catch (Exception e) {
        }
        videoFragment = VideoListFragment.newInstance(null, 0, deepLinkDataSourceName);
        carouselHolding = CarouselHoldingFragment.newInstance(videoFragment, null, true, null);
        // popBackStack only queues the pop. FragmentManager runs queued actions in order, so the
        // current top entry leaves before the add committed below runs.
        navigationPresenter.fragmentManager.popBackStack();
        // The back-stack name "VideoFragment" lets alreadyOnStack("VideoFragment") recognise this
        // list when a VideoListSelection arrives later.
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHolding, "VideoFragment").addToBackStack("VideoFragment").commit();
    }

    /**
     * Opens a video list from a feed event. It hides the navigation toggle and stacks the list on
     * top of the current screen without popping.
     */
    @Subscribe
    public void onEvent(NavigateToAnvatoVideoFeedEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());

        Fragment videoFragment;
        Fragment carouselHolding;
        // An index of -1 means no video is preselected, so the two-argument factory is used. Any
        // other value, such as 3, goes to the three-argument factory.
        if (event.getSelectedVideoIndex() == -1) {
            videoFragment = VideoListFragment.newInstance(event.getNavigationSource(), event.getAdTag());
        } else {
            videoFragment = VideoListFragment.newInstance(event.getNavigationSource(), event.getAdTag(), event.getSelectedVideoIndex());
        }
        carouselHolding = CarouselHoldingFragment.newInstance(videoFragment, event.getAdTag(), false, event.getDataSourceName());
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHolding, "VideoFragment").addToBackStack("VideoFragment").commit();
    }

    /**
     * Opens the weather map with the WEATHER_RADAR overlay and replaces the carousel's ad URL with
     * the contextual tag for "weather radar". Popping the top entry first makes the map replace
     * the current screen instead of stacking on it.
     */
    @Subscribe
    public void onEvent(NavigateToWeatherRadarEvent event) {
        EventBus.getDefault().post(new VideoPauseEvent());
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        Fragment weatherAndTrafficMapFragment = WeatherAndTrafficMapFragment.newInstance(MapOverlay.WEATHER_RADAR, event.getNavigationSource().getTitle());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(weatherAndTrafficMapFragment, event.getAdTag(), true, event.getDataSourceName());
        ((CarouselHoldingFragment) carouselHoldingFragment).setAdUrl(AdsManager.getContextualAdTag(CMGApplication.context, "weather radar"));
        navigationPresenter.fragmentManager.popBackStack();
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "WeatherAndTrafficMapFragment").addToBackStack("WeatherAndTrafficMapFragment").commit();
    }

    /**
     * Opens the add-city screen and hides the navigation toggle. The carousel receives empty
     * strings for both its ad tag and its data source name.
     */
    @Subscribe
    public void onEvent(NavigateToAddCity event) {
        EventBus.getDefault().post(new VideoPauseEvent());
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment addCityFragment = AddCityFragment.newInstance();
        addCityFragment = CarouselHoldingFragment.newInstance(addCityFragment, "", false, "");
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, addCityFragment, "AddCityFragment").addToBackStack("AddCityFragment").commit();
    }

    @Subscribe
    public void onEvent(ManageCitiesEvent event) {
        // This is -1 on an empty stack, and the bounds check then skips the lookup. When the top
        // entry is already "ManageCityFragment", the method returns before posting any event, so
        // repeated requests do not stack copies.
        int backStackIndex = navigationPresenter.fragmentManager.getBackStackEntryCount() - 1;
        if (backStackIndex >= 0 && "ManageCityFragment".equals(navigationPresenter.fragmentManager.getBackStackEntryAt(backStackIndex).getName())) {
            return;
        }
        EventBus.getDefault().post(new VideoPauseEvent());
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment cityFragment = ManageCitiesFragment.newInstance();
        cityFragment = CarouselHoldingFragment.newInstance(cityFragment, "", false, "");
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, cityFragment, "ManageCityFragment").addToBackStack("ManageCityFragment").commit();
    }

    /**
     * Same as the radar handler, but with the TRAFFIC_FLOWS overlay and the "traffic" contextual
     * ad. It also pops the top entry first, so the map replaces the current screen.
     */
    @Subscribe
    public void onEvent(NavigateToLiveTrafficEvent event) {
        EventBus.getDefault().post(new VideoPauseEvent());
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        Fragment weatherAndTrafficMapFragment = WeatherAndTrafficMapFragment.newInstance(MapOverlay.TRAFFIC_FLOWS, event.getNavigationSource().getTitle());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(weatherAndTrafficMapFragment, event.getAdTag(), true, event.getDataSourceName());
        ((CarouselHoldingFragment) carouselHoldingFragment).setAdUrl(AdsManager.getContextualAdTag(CMGApplication.context, "traffic"));
        navigationPresenter.fragmentManager.popBackStack();
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "WeatherAndTrafficMapFragment").addToBackStack("WeatherAndTrafficMapFragment").commit();
    }

    /**
     * Builds a support e-mail. The recipient is the data source path, the subject is a default or
     * the data source base URL, and the body holds device diagnostics. It is opened through a
     * system chooser and no fragment is added.
     */
    @Subscribe
    public void onEvent(NavigateToEmailEvent event) {
        String emailAddress = event.getDataSource().getPath();

        String appName = CMGApplication.context.getResources().getString(R.string.app_name);
        String platform = "Android";
        // The default subject is the app name, a comma and a space, then "Android". Any non-empty
        // base URL replaces it entirely.
        String emailSubject = appName + ", " + platform;
        if (event.getDataSource().getBaseUrl() != null && !event.getDataSource().getBaseUrl().equals("") && event.getDataSource().getBaseUrl().length() > 0) {
            emailSubject = event.getDataSource().getBaseUrl();
        }
        boolean isGpsAvailable = PermissionsManager.getInstance(CMGApplication.context).areLocationServicesEnabled();
        // Remains an empty string when the asset cannot be opened or read, or when the chosen line
        // does not split into exactly two parts.
        String pushToken = "";
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(CMGApplication.context.getAssets().open("airshipconfig.properties")));

            String airshipToken = null;
            int lineCounter = 0;
            // the token is taken from the third line of the file
            String mLine = null;
            while ((mLine = reader.readLine()) != null) {
                if (lineCounter == 2) {
                    airshipToken = mLine;
                    break;
                }
                lineCounter++;
            }
            if (airshipToken != null) {
                // Splits the line on "=" and keeps the value only when there are exactly two
                // parts. For example "key=value" gives "value", while "a=b=c" gives three parts
                // and leaves the token empty.
                String[] airshipArray = airshipToken.split("=");
                if (airshipArray != null && airshipArray.length == 2) {
                    pushToken = airshipArray[1].replace("\n", "");
                }
            }
        } catch (Exception e) {
            // A failure is only logged, and the e-mail is still composed with an empty token.
            e.printStackTrace();
        }
        String mediaProvider = CMGApplication.context.getResources().getString(R.string.originating_site).toUpperCase();
        String isGpsEnabled = isGpsAvailable ? "enabled" : "disabled";
        String isBackgroundEnabled = isGpsAvailable ? "enabled" : "disabled";
        Location lastLocation = GeocodingManager.getInstance(CMGApplication.context).getLastLocation();
        // Reported as "0" when there is no last known location. Otherwise the float accuracy is
        // converted to text, for example 12.5f becomes "12.5".
        String trackingAccuracy = "0";
        if (lastLocation != null) {
            trackingAccuracy = lastLocation.getAccuracy() + "";
        }
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(CMGApplication.context);
        SharedPreferences.Editor prefsEditor = sharedPref.edit();
        // The device id is stored under "device_id_pref". When it is absent, a random UUID is
        // created and saved with commit(), a synchronous write, so later e-mails report the same
        // id.
        String deviceId = sharedPref.getString("device_id_pref", null);
        if (deviceId == null) {
            //First runtime! lets pick a device id and store it to preferences
            deviceId = UUID.randomUUID().toString();
            prefsEditor.putString("device_id_pref", deviceId).commit();
        }

        StringBuilder message = new StringBuilder();
        message.append("Please enter your comments here");
        // These seven newlines, plus the newline that starts the next append, leave blank lines
        // between the prompt and the diagnostics for the user to type into.
        for (int i = 0; i < 7; i++) {
            message.append("\n");
        }
        message.append("\nWe will use the following device information to troubleshoot your issue:");
        message.append("\n=========================");
        message.append("\nApp Version: ").append(appName + " " + Utils.getBasicAppVersionString(CMGApplication.context));
        message.append("\nOS Version: ").append(" Android " + Build.VERSION.RELEASE + ", SDK " + Build.VERSION.SDK_INT);
        message.append("\nDevice: ").append(Build.MANUFACTURER + " " + Build.MODEL);
        message.append("\nMedia Provider: ").append(mediaProvider);
        message.append("\nRegistered Device: ").append(deviceId);
        message.append("\nPush Token: ").append(pushToken);
        message.append("\nGPS Provider Tracking: ").append(isGpsEnabled);
        message.append("\nBackground Tracking: ").append(isBackgroundEnabled);
        message.append("\nTracking Accuracy: ").append(trackingAccuracy);
        message.append("\n=========================");

        // ACTION_SEND with type "message/rfc822" targets apps that declare support for that MIME
        // type. Address, subject and body travel as the standard extras.
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailAddress});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message.toString());

        try {
            // The activity is started from the application context rather than an activity, so
            // FLAG_ACTIVITY_NEW_TASK is required; without it Android throws when starting the
            // activity. If no app can handle the intent, ActivityNotFoundException is swallowed
            // and nothing is shown.
            CMGApplication.context.startActivity(Intent.createChooser(emailIntent, "Send mail...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ex) {

        }
    }

    /**
     * Opens the extended forecast titled from the navigation source. It neither pauses video nor
     * pops, so it stacks on the current screen.
     */
    @Subscribe
    public void onEvent(NavigateToExtendedForcastEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        Fragment extendedForcastFragment = ExtendedForecastFragment.newInstance(event.getNavigationSource().getTitle(), event.getAdTag());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(extendedForcastFragment, event.getAdTag(), true, event.getDataSourceName());
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "ExtendedForecastFragment").addToBackStack("ExtendedForecastFragment").commit();
    }

    /**
     * Opens the map with the TRAFFIC_INCIDENTS overlay. Unlike radar and live traffic, it does not
     * pop the top entry and does not override the carousel's ad URL.
     */
    @Subscribe
    public void onEvent(NavigateToTrafficIncidentsEvent event) {
        EventBus.getDefault().post(new VideoPauseEvent());
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        Fragment weatherAndTrafficMapFragment = WeatherAndTrafficMapFragment.newInstance(MapOverlay.TRAFFIC_INCIDENTS, event.getNavigationSource().getTitle());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(weatherAndTrafficMapFragment, event.getAdTag(), true, event.getDataSourceName());
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "WeatherAndTrafficMapFragment").addToBackStack("WeatherAndTrafficMapFragment").commit();
    }

    /**
     * Opens current conditions. The icon-state event is sent with the share and weather icons
     * hidden, and the pager is built from the whole data source model held by
     * ConfigurationManager, with the "weather" contextual ad.
     */
    @Subscribe
    public void onEvent(NavigateToCurrentConditionsEvent event) {
        EventBus.getDefault().post(new VideoPauseEvent());
        UpdateNavigationIconStateEvent updateNavigationIconStateEvent = new UpdateNavigationIconStateEvent();
        updateNavigationIconStateEvent.setHideShareIcon(true);
        updateNavigationIconStateEvent.setHideWeatherIcon(true);
        EventBus.getDefault().post(updateNavigationIconStateEvent);
        Fragment pagerFragment = PagerFragment.newInstance(ConfigurationManager.getInstance().getDataSourceModel(), event.getNavigationSource().getTitle(), event.getAdTag());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(pagerFragment, event.getAdTag(), true, event.getDataSourceName());
        ((CarouselHoldingFragment) carouselHoldingFragment).setAdUrl(AdsManager.getContextualAdTag(CMGApplication.context, "weather"));
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "PagerFragment").addToBackStack("PagerFragment").commit();

    }

    /**
     * Opens an image screen. It first loads the data source map synchronously, then either uses
     * the matching data source or falls back to the navigation source's icon.
     */
    @Subscribe
    public void onEvent(NavigateToImageEvent event) {
        Fragment carouselHoldingFragment;
        EventBus.getDefault().post(new VideoPauseEvent());
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        // toBlocking makes this handler wait on the posting thread until the source completes or
        // fails, even though the work is scheduled on the computation scheduler. That is why
        // dataSourceMap is already set, or unchanged, when the lookup below reads it.
        MappingManager.getInstance().getDataSourceMap().
                subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .toBlocking()
                .subscribe(map -> {
                    onNext(map);
                }, throwable -> {
                    onFailure(throwable);
                }, () -> {
                    onSuccess();
                });
        // Looks up the map by the navigation source's data source identifier. A null map or an
        // unknown identifier selects the fallback branch.
        DataSourceModel.DataSource dataSource = dataSourceMap != null ? dataSourceMap.get(event.getNavigationSource().getDataSourceIdentifier()) : null;
        if (dataSource != null) {
            // In this branch the image URL is the data source base URL followed by its path, and
            // the ad tag comes from the data source.
            ImageFragment imageFragment = ImageFragment.newInstance(dataSource.getBaseUrl() + dataSource.getPath(), false, event.getNavigationSource().getDataSourceIdentifier(), event.getNavigationSource().getTitle(), dataSource.getAdTag(), event.getExtraString());
            boolean isNavToggleNeeded = false;
            // The navigation toggle is requested only when the extra string equals
            // "weather_five_day". The extra string is also passed to the carousel as its data
            // source name.
            if ("weather_five_day".equals(event.getExtraString())) {
                isNavToggleNeeded = true;
            }
            carouselHoldingFragment = CarouselHoldingFragment.newInstance(imageFragment, dataSource.getAdTag(), isNavToggleNeeded, event.getExtraString());
            // Only a data source named "forecast" gets the "weather forecast" contextual ad URL.
            if (dataSource.getName() != null && dataSource.getName().equals("forecast")) {
                ((CarouselHoldingFragment) carouselHoldingFragment).setAdUrl(AdsManager.getContextualAdTag(CMGApplication.context, "weather forecast"));
            }
        } else {
            // The fallback URL is the icon base URL followed by the icon path. The image gets an
            // empty ad tag and the carousel a null one.
            Fragment imageFragment = ImageFragment.newInstance(event.getNavigationSource().getIconBaseUrl() + event.getNavigationSource().getIconPath(), false, event.getNavigationSource().getDataSourceIdentifier(), event.getNavigationSource().getTitle(), "", event.getExtraString());
            carouselHoldingFragment = CarouselHoldingFragment.newInstance(imageFragment, null, false, event.getExtraString());
        }
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "ImageFragment").addToBackStack("ImageFragment").commit();
    }

    /**
     * Plays a live feed full screen with auto play taken from the event. The tag is
     * "VideoFragment" but the back-stack name is "VideoSelection", so
     * alreadyOnStack("VideoFragment") does not match this entry.
     */
    @Subscribe
    public void onEvent(NavigateToLiveVideoFeedEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment videoFragment = VideoFragment.newInstance(event.getDataSource().getDaiUrl(), false, false, event.getDataSource().getName(), "", true, false, null, null, event.isAutoPlay(), true);
        ((VideoFragment) videoFragment).setAutoPlayAnalytics(videoFragment.getContext(), true);
        Fragment carouselFragment = CarouselHoldingFragment.newInstance(videoFragment, null, true, event.getDataSource().getName());
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.full_screen_container, carouselFragment, "VideoFragment").addToBackStack("VideoSelection").commit();
    }

    /**
     * Only asks the carousel to open through pushDownCarousel. No fragment is added.
     */
    @Subscribe
    public void onEvent(NavigateToLiveStreamFeedEvent event) {
        pushDownCarousel();
    }

    @Subscribe
    public void onEvent(NavigateToNotificationsDeepLinkEvent event) {
        // && binds tighter than ||, so the inner test reads "count != 2, or entry 0 is Settings
        // and entry 1 is Notifications". With three or more entries, or exactly those two, only
        // the navigation state is refreshed. With zero or one entry, or two other entries, both
        // screens are added, so for example a stack of 1 grows to 3 with Notifications on top.
        if (fragmentManager.getBackStackEntryCount() >= 2 && (fragmentManager.getBackStackEntryCount() != 2
                || "SettingsPreferencesFragment".equals(fragmentManager.getBackStackEntryAt(0).getName())
                && "NotificationsFragment".equals(fragmentManager.getBackStackEntryAt(1).getName()))) {
            // nothing to add, only refresh the navigation state
            EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
            EventBus.getDefault().post(new HideNavigationToggleEvent());
        } else {
            //add both again
            Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(SettingsPreferencesFragment.newInstance(), null, false, null);
            navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "SettingsPreferencesFragment").addToBackStack("SettingsPreferencesFragment").commit();
            EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
            EventBus.getDefault().post(new HideNavigationToggleEvent());
            carouselHoldingFragment = CarouselHoldingFragment.newInstance(NotificationControlsFragment.newInstance(), null, false, null);
            navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "NotificationsFragment").addToBackStack("NotificationsFragment").commit();
        }
    }

    /**
     * Opens notification controls on top of the current screen and hides the navigation toggle.
     */
    @Subscribe
    public void onEvent(NavigateToNotificationsEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(NotificationControlsFragment.newInstance(), null, false, null);
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "NotificationsFragment").addToBackStack("NotificationsFragment").commit();
    }

    /**
     * Opens settings, closes the drawer, and passes true to the carousel's third argument, where
     * most other full-page screens here pass false.
     */
    @Subscribe
    public void onEvent(NavigateToSettingsEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new CloseDrawerEvent());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(SettingsPreferencesFragment.newInstance(), null, true, null);
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "SettingsPreferencesFragment").addToBackStack("SettingsPreferencesFragment").commit();
    }

    /**
     * Opens the schedule list. The event's data source name is handed to the carousel.
     */
    @Subscribe
    public void onEvent(NavigateToScheduleEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment scheduleFragment = ScheduleListFragment.newInstance();
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(scheduleFragment, null, false, event.getDataSourceName());
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "ScheduleListFragment").addToBackStack("ScheduleListFragment").commit();
    }

    /**
     * Opens a subcategory list for the selector and its items, replacing the loader that led to
     * it.
     */
    @Subscribe
    public void onEvent(SubCategorySelection subCategorySelection) {
        // Pops the loader immediately if one exists. Together with the queued pop below, up to two
        // entries can leave the stack before the list is added.
        removeLoaderFragment();

        Fragment subCategoryListFragment = SubCategoryListFragment.newInstance(subCategorySelection.getSelector(), subCategorySelection.getNewsItems());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(subCategoryListFragment, null, true, subCategorySelection.getDataSourceName());
        // The analytics category is looked up from the selector and skipped when null, empty or
        // "uncategorized". Slashes become spaces, for example "news/local" becomes "news local",
        // before the contextual ad lookup.
        String category = AnalyticsManager.getSubSectionsCategory(subCategorySelection.getSelector());
        if (category != null && !category.isEmpty() && !"uncategorized".equals(category)) {
            category = category.replace("/", " ");
            ((CarouselHoldingFragment) carouselHoldingFragment).setAdUrl(AdsManager.getContextualAdTag(CMGApplication.context, category));
        }

        navigationPresenter.fragmentManager.popBackStack();
        // The random UUID suffix makes each back-stack name unique. The "StoryLoaderFragment" tag
        // means removeLoaderFragment will also treat this list as a loader.
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "StoryLoaderFragment").addToBackStack("SubCategoryListFragment_" + UUID.randomUUID()).commit();
    }

    /**
     * Raw navigation items are forwarded to NavigationManager, which decides what to open.
     */
    @Subscribe
    public void onEvent(NavigationModel.Item navigationItem) {
        NavigationManager.getInstance().navigateTo(navigationItem);
    }

    /**
     * Turns a deep-linked story list into a NewsSelection and posts it, so onEvent(NewsSelection)
     * in this class opens the pager.
     */
    @Subscribe
    public void onEvent(NavigateToDeepLinkStoryEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        LinkedList<CoreItem> coreItemLinkedList = new LinkedList<>();
        coreItemLinkedList.addAll(event.getCoreItems());

        // An empty list posts nothing. Otherwise the selection starts at index 0 and takes its
        // analytics category and ad tag from the first item.
        if (coreItemLinkedList.size() > 0) {
            NewsSelection deepLinkStory = NewsSelection.newInstance(0, coreItemLinkedList, true, null, event.getCoreItems().get(0).getAnalytics_category(), event.getCoreItems().get(0).getAd_tag());
            EventBus.getDefault().post(deepLinkStory);
        }
    }

    /**
     * Opens the story pager at the selected index and hides the navigation toggle.
     */
    @Subscribe
    public void onEvent(NewsSelection newsSelection) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());

        int currentSelection = newsSelection.getIndex();
        // With exactly two items, the loader is popped and the index is lowered by one, so index 1
        // becomes 0. With any other item count, the index is passed unchanged.
        if (newsSelection.getNewsItems().size() == 2) {
            removeLoaderFragment();
            currentSelection--;
        }
        Fragment pagerFragment = PagerFragment.newInstance(currentSelection, newsSelection.getNewsItems(), newsSelection.isHasImage(), newsSelection.getCategory(), newsSelection.getAdTag(), newsSelection.getSelectedSectionTitle());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(pagerFragment, null, true, null);
        // The UUID suffix keeps each pager's back-stack name unique. A name containing
        // "PagerFragment" does not match alreadyOnStack("VideoFragment").
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "PagerFragment").addToBackStack("PagerFragment_" + UUID.randomUUID()).commit();
    }

    /**
     * Opens the photo pager. When the selection is not meant to add to history, the top entry is
     * queued for popping first, so the new pager takes its place.
     */
    @Subscribe
    public void onEvent(PhotoSelection photoSelection) {
        if (!photoSelection.isAddToBackstack()) {
            navigationPresenter.fragmentManager.popBackStack();
        }
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment pagerFragment = PagerFragment.newInstance(photoSelection.getCoreItem(), null, photoSelection.getCategory(), photoSelection.getAdTag(), photoSelection.getAllItems(), photoSelection.getCurrentGalleryPosition(), photoSelection.getSelectedSectionTitle());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(pagerFragment, photoSelection.getAdTag(), false, null);
        // The carousel's ad URL becomes the item's canonical URL, but only when a core item is
        // present.
        if (photoSelection.getCoreItem() != null) {
            ((CarouselHoldingFragment) carouselHoldingFragment).setAdUrl(photoSelection.getCoreItem().getCanonical_url());
        }
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "PagerFragment").addToBackStack("PagerFragment_" + UUID.randomUUID()).commit();
    }

    /**
     * Opens a gallery landing page. The carousel's data source name comes from the source field of
     * the event's DataSourceModel.
     */
    @Subscribe
    public void onEvent(GalleryLandingEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment galleryLandingFragment = GalleryLandingFragment.newInstance(event.getCoreItem(), event.getAdTag());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(galleryLandingFragment, event.getAdTag(), false, event.getDataSourceModel().source);
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "GalleryLandingFragment").addToBackStack("GalleryLandingFragment").commit();

    }

    /**
     * Opens a zoom view on a list holding only the new image, starting at position 0, while the
     * picture count comes from getNumPics.
     */
    @Subscribe
    public void onEvent(GallerySelection gallerySelection) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        ArrayList<CoreImage> currentImages = new ArrayList<>();
        currentImages.add(gallerySelection.getNewImage());
        Fragment galleryZoomFragment = GalleryZoomFragment.newInstance(currentImages, CMGApplication.context, gallerySelection.getCaption(), gallerySelection.getDataSourceName(), gallerySelection.isMMC(), gallerySelection.getNumPics(), 0,
                gallerySelection.getPublishDate(),
                gallerySelection.getContentId(),
                gallerySelection.getAuthor(),
                gallerySelection.getCategory(),
                gallerySelection.getTitle(),
                gallerySelection.getNumVideos());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(galleryZoomFragment, null, false, null);
        // The fragment is added without a tag, so findFragmentByTag cannot find it. The back-stack
        // name "GalleryZoomFragment" is shared with the multi-image zoom.
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.full_screen_container, carouselHoldingFragment).addToBackStack("GalleryZoomFragment").commit();

    }

    /**
     * Opens a zoom view over all of the event's images, starting at the event position. The image
     * count is the list size, and the title is passed both as the caption and as the title.
     */
    @Subscribe
    public void onEvent(ZoomMultipleGalleryEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment carouselFragment = GalleryZoomFragment.newInstance(event.getImages(), CMGApplication.context, event.getTitle(), "", false, event.getImages().size(), event.getPosition(),
                event.getAdTag(), event.getAdPosition(), event.getPublishDate(), event.getContentId(), event.getAuthor(), event.getCategory(), event.getTitle());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(carouselFragment, event.getAdTag(), false, null);
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.full_screen_container, carouselHoldingFragment).addToBackStack("GalleryZoomFragment").commit();

    }

    /**
     * Opens a gallery module in the full-screen container.
     */
    @Subscribe
    public void onEvent(GalleryExperienceSelection galleryExperienceSelection) {
        GalleryModuleFragment galleryModuleFragment = GalleryModuleFragment.newInstance(CMGApplication.context, galleryExperienceSelection);
        // A module is first built from the whole selection, then replaced by the detailed factory
        // when the gallery list has at least one entry.
        if (galleryExperienceSelection.getGalleryList() != null && galleryExperienceSelection.getGalleryList().size() > 0) {
            galleryModuleFragment = GalleryModuleFragment.newInstance(CMGApplication.context, galleryExperienceSelection.getIndex(), galleryExperienceSelection.getCoreImages(), galleryExperienceSelection.getGalleryList(), galleryExperienceSelection.getAdTag(), galleryExperienceSelection.getTitle(), galleryExperienceSelection.getPublishDate(), galleryExperienceSelection.getAuthor(), galleryExperienceSelection.getCategory(), galleryExperienceSelection.getContentId());
        }
        // When the selection is not meant to add to history, the top entry is queued for popping
        // before the module is added.
        if (!galleryExperienceSelection.isAddToBackstack()) {
            navigationPresenter.fragmentManager.popBackStack();
        }
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(galleryModuleFragment, galleryExperienceSelection.getAdTag(), false, null);
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.full_screen_container, carouselHoldingFragment).addToBackStack("GalleryFragment").commit();
    }

    /**
     * Opens a web page whose URL is the data source base URL followed by its path, using the data
     * source ad tag for both the page and the carousel.
     */
    @Subscribe
    public void onEvent(NavigateToWebViewEvent event) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        Fragment pagerFragment = WebFragment.newInstance(event.getDataSource().getBaseUrl() + event.getDataSource().getPath(), event.getTitle(), event.getDataSource().getAdTag());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(pagerFragment, event.getDataSource().getAdTag(), true, event.getDataSourceName());
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "WebFragment").addToBackStack("WebFragment").commit();
    }

    /**
     * Opens sponsored content built from the whole event. The carousel uses its five-argument
     * factory with false as the extra argument.
     */
    @Subscribe
    public void onEvent(NativoSelectionEvent nativoSelectionEvent) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment pagerFragment = SponsoredContentFragment.newInstance(nativoSelectionEvent);
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(pagerFragment, null, false, null, false);
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "NativoAd").addToBackStack("NativoAd").commit();

    }

    /**
     * Opens a web page from a selection that supplies the URL, title and ad tag directly.
     */
    @Subscribe
    public void onEvent(WebSelection webSelection) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment pagerFragment = WebFragment.newInstance(webSelection.getUrl(), webSelection.getTitle(), webSelection.getAdTag());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(pagerFragment, webSelection.getAdTag(), false, null);
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "WebFragment").addToBackStack("WebFragment").commit();
    }

    /**
     * Plays a single video in the full-screen container under the "VideoFragment" tag and
     * back-stack name.
     */
    @Subscribe
    public void onEvent(VideoSelection videoSelection) {
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        // The loader is popped only when the selection came from a story loader.
        if (videoSelection.isLoadedFromStoryLoader()) {
            removeLoaderFragment();
        }
        // The analytics category comes from the attached item and stays null when there is none.
        String category = null;
        if (videoSelection.getItem() != null) {
            category = videoSelection.getItem().getAnalytics_category();
        }
        Fragment videoFragment = VideoFragment.newInstance(videoSelection.getUrl(), videoSelection.isBrightcove(), false, videoSelection.getVideoTitle(),
                videoSelection.getBrightcoveTokenKey(), videoSelection.getIsLive(), videoSelection.isBreakingNewsVideo(), videoSelection.getCaptionUrl(), category, videoSelection.getItem(), videoSelection.isAutoPlay());
        Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(videoFragment, null, true, null);
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.full_screen_container, carouselHoldingFragment, "VideoFragment").addToBackStack("VideoFragment").commit();
    }

    @Subscribe
    public void onEvent(VideoListSelection videoSelection) {
        // If the top back-stack name contains "VideoFragment", a video list or player opened here
        // is already on top. That screen is then updated through events instead of a new fragment
        // being added.
        if (alreadyOnStack("VideoFragment")) {
            String videoId = videoSelection.getDataSourceName();
            String footerDataSourceName;
            // Applies the same footer fallback as the deep-link handler. A null, empty or unknown
            // name maps to the footer's "video" data source, and a known name is used as is.
            if (videoId == null || videoId.isEmpty() || !FooterBarManager.getInstance().containsDataSource(videoId)) {
                footerDataSourceName = FooterBarManager.getInstance().findDataSource("video");
            } else {
                footerDataSourceName = videoId;
            }
            EventBus.getDefault().post(new RefreshToolBarEvent(footerDataSourceName));
            // Carries the data source name, video URL, ad tag and data source to whichever
            // subscriber updates the visible video screen.
            VideoSelectionEvent videoSelectionEvent = new VideoSelectionEvent();
            videoSelectionEvent.setDataSourceString(videoSelection.getDataSourceName());
            videoSelectionEvent.setVideoUrl(videoSelection.getVideoUrl());
            videoSelectionEvent.setAdTag(videoSelection.getAdTag());
            videoSelectionEvent.setDataSource(videoSelection.getDataSource());
            EventBus.getDefault().post(videoSelectionEvent);
        } else {
            EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
            // Trims the back stack through removeFragmentByTag, then pops the loader if needed.
            // The queued pop and the add below run after that.
            removeFragmentByTag("VideoFragment");
            if (videoSelection.isLoadedFromStoryLoader()) {
                removeLoaderFragment();
            }
            Fragment videoFragment;
            // Uses the same -1 convention as the feed handler: -1 means no preselected video.
            if (videoSelection.getSelectedVideoIndex() == -1) {
                videoFragment = VideoListFragment.newInstance(videoSelection.getSelector(), videoSelection.getAdTag());
            } else {
                videoFragment = VideoListFragment.newInstance(videoSelection.getSelector(), videoSelection.getAdTag(), videoSelection.getSelectedVideoIndex());
            }
            // The data source is attached only when the selection carries one.
            if (videoSelection.getDataSource() != null) {
                ((VideoListFragment) videoFragment).setDataSource(videoSelection.getDataSource());
            }
            String footerDataSourceName = videoSelection.getDataSourceName();
            Fragment carouselFragment = CarouselHoldingFragment.newInstance(videoFragment, videoSelection.getAdTag(), true, footerDataSourceName);
            ((CarouselHoldingFragment) carouselFragment).setAdUrl(AdsManager.getContextualAdTag(CMGApplication.context, "news videos"));
            navigationPresenter.fragmentManager.popBackStack();
            // Added under the back-stack name "VideoFragment", so the next VideoListSelection
            // takes the update branch above.
            navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselFragment, "VideoFragment").addToBackStack("VideoFragment").commit();
        }
    }

    /**
     * Starts onboarding with a plain OnBoardingPager and posts no toolbar or toggle events.
     */
    @Subscribe
    public void onEvent(NavigateToOnBoardingEvent event) {
        OnBoardingPager onBoardingFragment = new OnBoardingPager();
        // replace removes every fragment currently in the full-screen container before the pager
        // is added, unlike the add calls used elsewhere.
        navigationPresenter.fragmentManager.beginTransaction().replace(R.id.full_screen_container, onBoardingFragment, "onBoardingFragment").addToBackStack("onBoardingFragment").commit();

    }

    /**
     * Closes the carousel through removeCarousel, which also resets the shared state.
     */
    @Subscribe
    public void onEvent(CloseCarouselEvent event) {
        removeCarousel();
    }

    @Subscribe
    public void onEvent(DevSettingEvent event) {
        int backStackIndex = navigationPresenter.fragmentManager.getBackStackEntryCount() - 1;
        // Returns early when the top entry is already "DevSettingFragment", so repeated requests
        // do not stack copies.
        if ("DevSettingFragment".equals(navigationPresenter.fragmentManager.getBackStackEntryAt(backStackIndex).getName())) {
            return;
        }
        EventBus.getDefault().post(new UpdateNavigationIconStateEvent());
        EventBus.getDefault().post(new HideNavigationToggleEvent());
        Fragment settingsFragment = new DevSettingFragment();
        final Fragment carouselHoldingFragment = CarouselHoldingFragment.newInstance(settingsFragment, null, false, null);
        navigationPresenter.fragmentManager.beginTransaction().add(R.id.container, carouselHoldingFragment, "DevSettingFragment").addToBackStack("DevSettingFragment").commit();
    }

    /**
     * Launches a live stream chosen in the carousel, or shows a toast when the item has no
     * getDaiUrl value.
     */
    @Subscribe
    public void onEvent(LiveVideoCarouselEvent event) {
        final CoreItem coreItem = event.getCoreItem();
        if (coreItem.getDaiUrl() != null) {
            // The existing video is unregistered and the launch event is posted first. The
            // VideoSelection posted next is handled by onEvent(VideoSelection) in this class,
            // which opens the full-screen player with auto play on.
            EventBus.getDefault().post(new UnregisterVideoEvent());
            final Spanned title = event.getTitle();

            EventBus.getDefault().post(new LiveVideoLaunchEvent());
            VideoSelection videoSelection = VideoSelection.newLiveInstance(coreItem.getDaiUrl(), coreItem.getTitle(), false, null, false, null);
            videoSelection.setItem(coreItem);
            videoSelection.setAutoPlay(true);
            EventBus.getDefault().post(videoSelection);

            // The analytics values are built lazily when getCdValues is called. They capture
            // coreItem and the title, which are final so the anonymous class can use them.
            NewsEvent newsEvent = new NewsEvent() {
                @Override
                public HashMap<String, String> getCdValues() {
                    HashMap<String, String> cdValues = initValuesMap(coreItem, title.toString().toLowerCase());
                    // The interaction value is the lower-cased title with spaces turned into
                    // hyphens, for example "Morning Live" gives
                    // "app_live-stream-carousel_morning-live".
                    cdValues.put(GaiDimensionKey.CD56_APP_INTERACTION.getMapKey(),
                            "app_live-stream-carousel_" + title.toString().toLowerCase().replace(" ", "-").replace(" ", "-"));
                    cdValues.put("&ea", "video carousel: " + title.toString().toLowerCase());
                    cdValues.put("&el", "app: video carousel: live stream");
                    cdValues.put("&ec", "app: interaction");
                    return cdValues;
                }
            };
            AnalyticsManager.getInstance(CMGApplication.context).sendAnalyticEvent(newsEvent);
        } else {
            Toast.makeText(CMGApplication.context, "Error loading video", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets the shared carouselState to 0 before posting the shut and animation events, so
     * isCarouselShowing returns false right away.
     */
    public static void removeCarousel() {
        HomeActivity.carouselState = 0;
        EventBus.getDefault().post(new ShutCarouselEvent());
        EventBus.getDefault().post(new CloseCarouselAnimationEvent());
    }

    public static boolean isCarouselShowing() {
        // Only state 1 counts as showing; every other value reads as hidden.
        return HomeActivity.carouselState == 1;
    }

    /**
     * If any fragment carries the tag "StoryLoaderFragment", the top back-stack entry is popped
     * synchronously, whatever it is. That tag is used by the story, photo and video feeds and by
     * subcategory lists.
     */
    private void removeLoaderFragment() {
        Fragment loaderFragment = navigationPresenter.fragmentManager.findFragmentByTag("StoryLoaderFragment");
        if (loaderFragment != null) {
            navigationPresenter.fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Opens the carousel by event only; carouselState is not changed here.
     */
    public static void pushDownCarousel() {
        EventBus.getDefault().post(new OpenCarouselEvent());
    }

    /**
     * Builds the base analytics dimension map for a core item. The caller adds event-specific keys
     * on top of it.
     */
    private HashMap<String, String> initValuesMap(CoreItem coreItem, String adTypeText) {
        HashMap<String, String> map = new HashMap<>();
        // Drops the first character and splits on "/". For example "/news/local" gives ["news",
        // "local"], and "news" lower-cased becomes the page category.
        String categories[] = coreItem.getCategoriesString().substring(1, coreItem.getCategoriesString().length()).split("/");

        CMGApplication.context.getResources().getString(R.string.gai_siteDomain);
        // The custom metric "&cm9" is always set to "1", and the content type below is always
        // "homepage".
        map.put("&cm9", "1");
        if (categories != null && categories.length > 0) {
            map.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), categories[0].toLowerCase());
        } else {
            map.put(GaiDimensionKey.CD10_PAGE_CATEGORY.getMapKey(), "news");
        }
        map.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), coreItem.getDatasource_source());
        map.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "homepage");

        DateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        try {
            if (coreItem != null && coreItem.getPub_date() != null) {
                format.parse(coreItem.getPub_date());
            }
        } catch (Exception pe) {
            pe.printStackTrace();
        }

        // If any of these puts throws, the error is only logged, and keys set before the failure
        // stay in the map.
        try {
            map.put(GaiDimensionKey.CD23_CONTENT_ORIGINATING_SITE.getMapKey(), coreItem.getDatasourceIdentifier());
            map.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), toLowerCase(coreItem.getTitle()));
            if (CMGApplication.context != null) {
                // The page URL is a resource prefix, then "/app/news/", then the page title
                // formatted by AnalyticsHelper.
                map.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), CMGApplication.context.getResources().getString(R.string.gai_cmgdev) + "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(coreItem.getPageTitle()));//cd8
            }
            map.put(GaiDimensionKey.CD55_APP_VENDOR.getMapKey(), "cmg");
            map.put(GaiDimensionKey.CD58_SITE_FORMAT_2.getMapKey(), CMGApplication.context.getResources().getString(R.string.gai_siteFormat));
        } catch (Exception ge) {
            ge.printStackTrace();
        }
        // The screen path "&cd" is set outside the try block, using the same "/app/news/" plus
        // formatted-title form as the page URL.
        map.put("&cd", "/app/news/" + AnalyticsHelper.formatAnalyticsTitle(coreItem.getPageTitle()));

        return map;
    }

    /**
     * A lower-casing helper that returns null for null input instead of throwing.
     */
    private String toLowerCase(String string) {
        if (string != null) {
            return string.toLowerCase();
        }
        return null;
    }

    /**
     * Looks only at the top entry and uses a substring match. It returns false on an empty stack,
     * for a null tag, or for an entry added with addToBackStack(null), such as the feeds.
     */
    private boolean alreadyOnStack(String tag) {
        if (navigationPresenter.fragmentManager.getBackStackEntryCount() < 1 || tag == null) {
            return false;
        }
        int backStackIndex = navigationPresenter.fragmentManager.getBackStackEntryCount() - 1;
        String name = navigationPresenter.fragmentManager.getBackStackEntryAt(backStackIndex).getName();
        if (name == null) {
            return false;
        }
        return name.contains(tag);
    }

    /**
     * Walks from the top entry down to index 1, never examining index 0, and queues an inclusive
     * pop by id for each entry whose name differs from tagName, ignoring case. Popping by id
     * inclusively also removes everything above that entry. Any exception, including one from an
     * unnamed entry, ends the loop silently.
     */
    public void removeFragmentByTag(String tagName) {
        FragmentManager fragmentManager = this.fragmentManager;
        try {
            for (int i = fragmentManager.getBackStackEntryCount() - 1; i > 0; i--) {
                if (!fragmentManager.getBackStackEntryAt(i).getName().equalsIgnoreCase(tagName)) {
                    fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        } catch (Exception ignored) {
        }
    }
}
