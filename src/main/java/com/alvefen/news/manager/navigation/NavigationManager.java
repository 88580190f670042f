/*
 * Turns a navigation item into a screen change. navigateTo resolves the item's data-source
 * identifier through MappingManager on an IO thread. onNext then runs on the main thread, pauses
 * any video and posts an EventBus event chosen by the data source's type string. The item is
 * stored in navigationSource between those two steps, so the asynchronous callback can put it into
 * the event. The class also opens the store link taken from the kill-switch configuration.
 */
package com.alvefen.news.manager.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.entities.config.ConfigResponse;
import com.alvefen.cms.entity.config.Menu;
import com.alvefen.cms.entity.config.Widget;
import com.alvefen.news.events.NavigateToAnvatoVideoFeedEvent;
import com.alvefen.news.events.NavigateToCurrentConditionsEvent;
import com.alvefen.news.events.NavigateToEmailEvent;
import com.alvefen.news.events.NavigateToExtendedForcastEvent;
import com.alvefen.news.events.NavigateToHomeEvent;
import com.alvefen.news.events.NavigateToImageEvent;
import com.alvefen.news.events.NavigateToLiveStreamFeedEvent;
import com.alvefen.news.events.NavigateToLiveTrafficEvent;
import com.alvefen.news.events.NavigateToPhotoFeedEvent;
import com.alvefen.news.events.NavigateToPhotoGalleryEvent;
import com.alvefen.news.events.NavigateToScheduleEvent;
import com.alvefen.news.events.NavigateToSettingsEvent;
import com.alvefen.news.events.NavigateToStoryFeedEvent;
import com.alvefen.news.events.NavigateToTrafficIncidentsEvent;
import com.alvefen.news.events.NavigateToWeatherRadarEvent;
import com.alvefen.news.events.NavigateToWebViewEvent;
import com.alvefen.news.events.VideoListSelection;
import com.alvefen.news.manager.video.VideoManager;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NavigationManager {

    private static final String TAG = NavigationPresenter.class.getSimpleName();
    /**
     * Written by navigateTo and read later by onNext; onNext always uses the item stored most
     * recently, whichever request produced the data source.
     */
    private NavigationModel.Item navigationSource;
    private DataSourceModel.DataSource dataSource;
    private static NavigationManager navigationManager;
    /**
     * Replaced on each navigateTo; the completion and error callbacks unsubscribe the subscription
     * stored here.
     */
    private Subscription navigationSubscription;

    /**
     * Creates the single shared instance lazily on the first call.
     */
    public static NavigationManager getInstance() {
        if (null == navigationManager) {
            navigationManager = new NavigationManager();
        }
        return navigationManager;
    }


    /**
     * The lock covers storing the item and creating the subscription. The callbacks run later on
     * the main thread, outside it.
     */
    public synchronized void navigateTo(NavigationModel.Item navigationItem) {
        this.navigationSource = navigationItem;


        navigationSubscription = MappingManager.getInstance().getDataSource(navigationItem.getDataSourceIdentifier())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataSource -> onNext(dataSource), ex -> onFailure(ex),
                        () -> onSuccess());
    }

    /**
     * The error message goes to standard output and no event is posted, so a failed lookup leaves
     * the current screen in place.
     */
    private void onFailure(Throwable e) {
        System.out.println(e.getMessage());
        navigationSubscription.unsubscribe();
    }

    /**
     * Runs on the main thread because of observeOn. It posts exactly one event for a recognised
     * type and nothing for any other.
     */
    private void onNext(DataSourceModel.DataSource dataSource) {
        Log.d(TAG, "datasource " + dataSource.getType() + " " + dataSource.getName());
        // Video is paused before the type is examined, so even an unrecognised type stops
        // playback.
        VideoManager.pausePlayer();
        // The type strings must match exactly. A type missing from this list falls through with no
        // event, and no navigation happens.
        switch (dataSource.getType()) {
            case "story_json_feed":
                EventBus.getDefault().post(
                        new NavigateToStoryFeedEvent(navigationSource, dataSource.getAdTag(), dataSource.getName()));
                break;
            case "photo_json_feed":
                EventBus.getDefault().post(
                        new NavigateToPhotoFeedEvent(navigationSource, dataSource.getName()));
                break;
            case "video_json_feed":
            // "video_json_feed" and "live_video_feed" share this branch, so both produce the same
            // VideoListSelection event.
            case "live_video_feed":
                Log.d(TAG, "DATASOURCE NAME 0: " + dataSource.getName() + " " + dataSource.getDaiUrl() + " " + dataSource.getBaseUrl());
                // Unlike the other events, this one is also handed the whole data source through
                // setDataSource, not just its name and ad tag.
                VideoListSelection videoSelectionItem = VideoListSelection.newInstance(navigationSource, dataSource.getAdTag(), true);
                videoSelectionItem.setDataSource(dataSource);
                EventBus.getDefault().post(videoSelectionItem);
                break;
            case "live_stream_json_feed":
                EventBus.getDefault().post(
                        new NavigateToLiveStreamFeedEvent(navigationSource, dataSource.getName()));
                break;
            case "anvato_video_feed":
                EventBus.getDefault().post(
                        new NavigateToAnvatoVideoFeedEvent(navigationSource, dataSource.getAdTag(), dataSource.getName()));
                break;
            case "weather_radar":
                EventBus.getDefault().post(
                        new NavigateToWeatherRadarEvent(navigationSource, dataSource.getAdTag(), dataSource.getName()));
                break;
            case "image_view":
                EventBus.getDefault().post(
                        new NavigateToImageEvent(navigationSource, dataSource.getAdTag(), dataSource.getName()));
                break;
            case "webview":
                EventBus.getDefault().post(
                        new NavigateToWebViewEvent(dataSource, getNavigationSourceTitle(navigationSource), dataSource.getName()));
                break;
            case "email":
                EventBus.getDefault().post(
                        new NavigateToEmailEvent(dataSource));
                break;
            case "debug":
                EventBus.getDefault().post(
                        new NavigateToSettingsEvent());
                break;
            case "schedule":
                EventBus.getDefault().post(
                        new NavigateToScheduleEvent(navigationSource, dataSource.getAdTag(), dataSource.getName()));
                break;
            case "photo_gallery":
                EventBus.getDefault().post(
                        new NavigateToPhotoGalleryEvent(dataSource.getName()));
                break;
            case "traffic_incidents":
                EventBus.getDefault().post(
                        new NavigateToTrafficIncidentsEvent(navigationSource, dataSource.getAdTag(), dataSource.getName()));
                break;
            case "live_traffic":
                EventBus.getDefault().post(
                        new NavigateToLiveTrafficEvent(navigationSource, dataSource.getAdTag(), dataSource.getName()));
                break;
            case "current_weather":
                EventBus.getDefault().post(
                        new NavigateToCurrentConditionsEvent(navigationSource, dataSource.getAdTag(), dataSource.getName()));
                break;
            case "extended_forecast_json_feed":
                EventBus.getDefault().post(
                        new NavigateToExtendedForcastEvent(navigationSource, dataSource.getAdTag(), dataSource.getName()));
                break;
            case "home":
                EventBus.getDefault().post(
                        new NavigateToHomeEvent());
                break;
        }
    }

    private void onSuccess() {
        navigationSubscription.unsubscribe();
    }

    /**
     * Picks the data-source field by runtime type, checking Widget, then TabBar, then
     * NavigationModel.Item. Anything else is cast to Menu.Item, so another type throws
     * ClassCastException, and null reaches the cast and then fails on the field access.
     */
    private String getDataSourceName(Object object) {

        if (object instanceof Widget) {
            return ((Widget) object).data_source;
        } else if (object instanceof ConfigResponse.Home.TabBar) {
            return ((ConfigResponse.Home.TabBar) object).data_source;
        } else if (object instanceof NavigationModel.Item) {
            return ((NavigationModel.Item) object).getDataSourceIdentifier();
        } else {
            return ((Menu.Item) object).data_source;
        }

    }

    /**
     * Same type dispatch as getDataSourceName, returning the display title instead: name for
     * Widget, TabBar and Menu.Item, and getTitle() for NavigationModel.Item.
     */
    private String getNavigationSourceTitle(Object object) {

        if (object instanceof Widget) {
            return ((Widget) object).name;
        } else if (object instanceof ConfigResponse.Home.TabBar) {
            return ((ConfigResponse.Home.TabBar) object).name;
        } else if (object instanceof NavigationModel.Item) {
            return ((NavigationModel.Item) object).getTitle();
        } else {
            return ((Menu.Item) object).name;
        }

    }

    public void navigateToAppStore(Context context) {
        // The store URL is read fresh from the kill-switch configuration's android section on each
        // call, then opened with ACTION_VIEW.
        Intent appStoreIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(ConfigurationManager.getInstance().getKillSwitchModel().getAndroid().getLink()));
        context.startActivity(appStoreIntent);
    }

}
