/*
 * Resolves named data sources from the ConfigurationManager singleton and turns them into RxJava
 * Observables that fetch configuration, story feeds, weather, video and ad data, with the HTTP
 * work going through a shared RestApiManager. Most feed methods follow the same path:
 * getDataSourceMap builds a name-to-DataSource map, one entry is picked by identifier, and its URL
 * is split into endpoint, path and query map inside a RestManagerConfig. That config then goes
 * either to a RestApiManager call or to a mapper class found by reflection from the source name
 * (convertSourceToClassName) and asked for stories. Several list builders zip the per-section
 * stream with getDataSourceMap().repeat(), so each emitted section is paired with the map, and
 * they add marker items for headers and ads. State is a lazily created static instance plus
 * mMappingManagerConfig, which only getInstance(MappingManagerConfig) sets and which the kill
 * switch and token methods read, so that overload must run before them.
 */
package com.alvefen.cms.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alvefen.cms.application.CMGApplication;
import com.alvefen.news.entities.breaking_news.BreakingNewsVideoResponse;
import com.alvefen.news.entities.brightcove.BrightcoveTokenResponse;
import com.alvefen.news.entities.brightcove.BrightcoveVideoResponse;
import com.alvefen.cms.entity.config.AnvatoModel;
import com.alvefen.cms.entity.config.BrightcoveModel;
import com.alvefen.news.entities.config.ConfigResponse;
import com.alvefen.cms.entity.config.ConfigurationModel;
import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.Menu;
import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.config.SoundModel;
import com.alvefen.cms.entity.config.SponsoredContentModel;
import com.alvefen.cms.entity.config.Widget;
import com.alvefen.cms.entity.killswitch.KillSwitchResult;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.entity.newsfeed.medley.Entities;
import com.alvefen.cms.entity.schedule.ScheduleModel;
import com.alvefen.cms.entity.taboola.TaboolaResult;
import com.alvefen.cms.entity.weather.WeatherActiveMetaModel;
import com.alvefen.cms.entity.weather.WeatherCurrentModel;
import com.alvefen.cms.entity.weather.WeatherHourlyModel;
import com.alvefen.cms.entity.weather.WeatherMetaModel;
import com.alvefen.cms.entity.weather.WeatherModel;
import com.alvefen.cms.entity.weather.WeatherPromoImageModel;
import com.alvefen.cms.entity.weather.WeatherSevenDayModel;
import com.alvefen.cms.entity.weather.WeatherVideoResponse;
import com.alvefen.cms.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func0;

public class MappingManager {
    private static final String TAG = MappingManager.class.getName();
    /**
     * Asset file name that loadJSONFromAsset opens; getLocalAppConfig parses its contents into a
     * ConfigResponse.
     */
    private static final String LOCAL_CONFIG = "local.json";
    /**
     * Shared client that every network call in this class delegates to; a constructor assigns it
     * once per instance.
     */
    private RestApiManager mRestApiManager;
    /**
     * Static instance created by whichever getInstance overload runs first; later calls reuse it,
     * so a cache directory passed after creation has no effect.
     */
    private static MappingManager mMappingManager;
    /**
     * Null until getInstance(MappingManagerConfig) runs; getKillswitchSettings and
     * getBrightcoveTokens read URLs from it without a null check.
     */
    private MappingManagerConfig mMappingManagerConfig;


    /**
     * Uses RestApiManager's no-argument accessor, so this instance gets whatever client that
     * accessor provides.
     */
    public MappingManager() {
        if (mRestApiManager == null) {
            mRestApiManager = RestApiManager.getInstance();
        }

    }

    /**
     * Passes the cache directory to RestApiManager's accessor so the client can be built with it.
     */
    public MappingManager(File cacheDir) {
        if (mRestApiManager == null) {
            mRestApiManager = RestApiManager.getInstance(cacheDir);
        }
    }

    /**
     * The config is replaced on every call, even when the instance already exists, so the most
     * recent caller's config is the one the URL-reading methods see.
     */
    public static MappingManager getInstance(MappingManagerConfig mMappingManagerConfig) {
        if (mMappingManager == null) {
            mMappingManager = new MappingManager();
        }
        mMappingManager.mMappingManagerConfig = mMappingManagerConfig;
        return mMappingManager;
    }

    public static MappingManager getInstance() {
        if (mMappingManager == null) {
            mMappingManager = new MappingManager();
        }
        return mMappingManager;
    }

    /**
     * Only the first creation uses cacheDir; if another overload already made the instance, it
     * comes back unchanged.
     */
    public static MappingManager getInstance(File cacheDir) {
        if (mMappingManager == null) {
            mMappingManager = new MappingManager(cacheDir);
        }
        return mMappingManager;
    }

    /* Get Configuration*/

    //this will get the datasource for the homescreen navigation
    public Observable<DataSourceModel.DataSource> getHomeScreenDataSource() {
        // Looks up the "home" entry; when the map has no such key, Observable.just emits null
        // rather than completing empty, so subscribers must handle a null data source.
        return getDataSourceMap()
                .flatMap(stringDataSourceMap -> Observable.just(stringDataSourceMap.get("home")));

    }

    /**
     * Same lookup pattern as above under the key "alarms"; each of these getters differs only in
     * the map key it reads.
     */
    public Observable<DataSourceModel.DataSource> getSoundDataSource() {
        return getDataSourceMap()
                .flatMap(stringDataSourceMap -> Observable.just(stringDataSourceMap.get("alarms")));

    }

    public Observable<DataSourceModel.DataSource> getFeaturedDataSource() {
        return getDataSourceMap()
                .flatMap(stringDataSourceMap -> Observable.just(stringDataSourceMap.get("featured")));

    }

    public Observable<DataSourceModel.DataSource> getVideosDataSource() {
        return getDataSourceMap()
                .flatMap(stringDataSourceMap -> Observable.just(stringDataSourceMap.get("videos")));

    }

    public Observable<DataSourceModel.DataSource> getGalleriesDataSource() {
        return getDataSourceMap()
                .flatMap(stringDataSourceMap -> Observable.just(stringDataSourceMap.get("galleries")));

    }

    public Observable<DataSourceModel.DataSource> getScheduleDataSource() {
        return getDataSourceMap()
                .flatMap(stringDataSourceMap -> Observable.just(stringDataSourceMap.get("tv_schedule")));

    }

    /**
     * Straight delegation; the configuration model comes from RestApiManager without further
     * mapping here.
     */
    public Observable<ConfigurationModel> getConfiguration(ConfigurationManager configurationManager) {
        return mRestApiManager.getConfiguration(configurationManager);
    }

    public Observable<NavigationModel> getHomeScreenConfiguration() {
        // concatMap runs the navigation fetch only after the data source lookup emits, and passes
        // along whatever that lookup produced, including null for a missing key.
        return getHomeScreenDataSource()
                .concatMap(dataSource -> mRestApiManager.getHomeScreenNavigationConfiguration(dataSource));
    }

    public Observable<SoundModel> getSoundConfiguration() {
        // Chains the "alarms" lookup into the sound configuration fetch in the same way as the
        // navigation getters.
        return getSoundDataSource()
                .concatMap(dataSource -> mRestApiManager.getSoundConfiguration(dataSource));
    }

    public Observable<NavigationModel> getFeaturedConfiguration() {
        return getFeaturedDataSource()
                .concatMap(dataSource -> mRestApiManager.getFeaturedConfiguration(dataSource));
    }

    public Observable<NavigationModel> getVideosConfiguration() {
        return getVideosDataSource()
                .concatMap(dataSource -> mRestApiManager.getVideosConfiguration(dataSource));
    }

    public Observable<NavigationModel> getGalleriesConfiguration() {
        return getGalleriesDataSource()
                .concatMap(dataSource -> mRestApiManager.getGalleriesConfiguration(dataSource));
    }

    public Observable<ScheduleModel> getScheduleConfiguration() {
        // Chains the "tv_schedule" data source into the schedule fetch.
        return getScheduleDataSource()
                .concatMap(dataSource -> mRestApiManager.getScheduleConfiguration(dataSource));
    }


    public Observable<Object> getAllConfigurations(ConfigurationManager configurationManager) {
        // Observable.concat subscribes to each source only after the previous one completes, so
        // data sources load before navigation and navigation before the kill switch; an error in
        // one stops the later ones, and the mixed result types are emitted as Object.
        return Observable.concat(
                mRestApiManager.getDataSources(configurationManager.getConfigurationModel()),
                mRestApiManager.getNavigationConfiguration(configurationManager.getConfigurationModel()),
                mRestApiManager.getKillSwitchConfiguration(configurationManager.getConfigurationModel()));
    }

    public Observable<Object> getAllNewsAppConfigurations(ConfigurationManager configurationManager) {
        // The two branches differ only in whether the video list configuration is fetched, which
        // happens when the file name is non-null and non-empty. Sources are split into a group of
        // six and a second concat group because the fixed-argument Observable.concat overloads
        // take at most nine sources, and this branch's second group uses all nine.
        if (configurationManager.getVideoListFilename() != null && !configurationManager.getVideoListFilename().isEmpty()) {
            return Observable.concat(
                    mRestApiManager.getDataSources(configurationManager.getConfigurationModel()),
                    mRestApiManager.getNavigationConfiguration(configurationManager.getConfigurationModel()),
                    mRestApiManager.getKillSwitchConfiguration(configurationManager.getConfigurationModel()),
                    mRestApiManager.getHomeTopStoriesConfiguration(configurationManager.getConfigurationModel()),
                    mRestApiManager.getHomeListConfiguration(configurationManager.getConfigurationModel()),
                    mRestApiManager.getSponsoredContentConfiguration(configurationManager.getConfigurationModel()))
                    .concatWith(Observable.concat(
                            mRestApiManager.getHomeTabBarConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getShortcutsConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getWeatherCitiesConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getWeatherTabBarConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getScheduleConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getSegmentsConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getOnboardingConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getVideoListConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getBreakingNewsConfiguration(configurationManager.getConfigurationModel())));
        }else {
            // Same order as the branch above without the video list step, so breaking news follows
            // onboarding directly.
            return Observable.concat(
                    mRestApiManager.getDataSources(configurationManager.getConfigurationModel()),
                    mRestApiManager.getNavigationConfiguration(configurationManager.getConfigurationModel()),
                    mRestApiManager.getKillSwitchConfiguration(configurationManager.getConfigurationModel()),
                    mRestApiManager.getHomeTopStoriesConfiguration(configurationManager.getConfigurationModel()),
                    mRestApiManager.getHomeListConfiguration(configurationManager.getConfigurationModel()),
                    mRestApiManager.getSponsoredContentConfiguration(configurationManager.getConfigurationModel()))
                    .concatWith(Observable.concat(
                            mRestApiManager.getHomeTabBarConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getShortcutsConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getWeatherCitiesConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getWeatherTabBarConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getScheduleConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getSegmentsConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getOnboardingConfiguration(configurationManager.getConfigurationModel()),
                            mRestApiManager.getBreakingNewsConfiguration(configurationManager.getConfigurationModel())));
        }

    }
    /* Static NEWS APP*/

    /**
     * Loads the app config and prepends an empty "Home" menu.
     */
    public Observable<ConfigResponse> getAppConfig() {
        // Always fetches in PRODUCTION mode; each call builds a fresh request chain, so methods
        // that call getAppConfig independently each start their own fetch.
        Observable<ConfigResponse> configObservable;
        configObservable = getAppConfigFromServer(AppMode.PRODUCTION);
        return configObservable.flatMap(configResponse -> {
            // The new array is one longer so a synthetic "Home" entry can sit in front. For
            // example, three server menus become four entries: Home, then the three originals in
            // their order. A null menu array makes the length access throw, and the error reaches
            // the subscriber.
            Menu[] menus = new Menu[configResponse.menu.length + 1];

            Menu homeMenu = new Menu();
            homeMenu.name = "Home";
            // An empty item array rather than null, so code iterating Home's items sees zero
            // entries.
            homeMenu.items = new Menu.Item[0];

            menus[0] = homeMenu;

            int index = 1;

            for (Menu menu : configResponse.menu) {
                menus[index] = menu;
                index++;
            }

            Log.d("service", "getAppConfig ");
            configResponse.menu = menus;

            return Observable.just(configResponse);
        });
    }

    /**
     * Extracts the traffic widget data from the ConfigResponse.
     *
     * @return a traffic widget
     */
    public Observable<Widget> getTrafficWidget() {
        // toMap collects every widget keyed by name; with duplicate names the later one wins, and
        // a missing "traffic" entry makes the map lookup emit null.
        return getAppConfig().map(configResponse -> configResponse.home.widgets)
                .flatMap(Observable::from)
                .toMap(widget -> widget.name)
                .map(map -> map.get("traffic"));
    }


    /**
     * Extracts the weather widget data from the ConfigResponse.
     *
     * @return a weather widget
     */
    public Observable<Widget> getWeatherWidget() {
        // Same widget lookup as the traffic getter, keyed on "weather".
        return getAppConfig().map(configResponse -> configResponse.home.widgets)
                .flatMap(Observable::from)
                .toMap(widget -> widget.name)
                .map(map -> map.get("weather"));
    }

    /**
     * Extracts the live widget data from the ConfigResponse.
     *
     * @return a live widget
     */
    public Observable<Widget> getLiveWidget() {
        // Same widget lookup as the traffic getter, keyed on "live".
        return getAppConfig().map(configResponse -> configResponse.home.widgets)
                .flatMap(Observable::from)
                .toMap(widget -> widget.name)
                .map(map -> map.get("live"));
    }

    public Observable<Map<String, Widget>> getWidgetMap() {
        // Merges three separate getAppConfig chains and collects their widgets into one map keyed
        // by name, emitted once all three have completed.
        return Observable.merge(getLiveWidget(), getWeatherWidget(), getTrafficWidget())
                .toMap(widget -> widget.name);
    }

    public Observable<ConfigResponse> getLocalAppConfig(Context context) {
        // The asset is read and parsed immediately when this method is called, not on
        // subscription, so it runs on the caller's thread.
        String jsonFileString = loadJSONFromAsset(context);
        // Registers DoubleTypeAdapter for Double fields so the config's numeric values go through
        // that adapter.
        Gson gson = new GsonBuilder().
                registerTypeAdapter(Double.class, new DoubleTypeAdapter()).create();

        Observable<ConfigResponse> configObservable;
        // If the asset read failed, loadJSONFromAsset returned null, Gson returns null for null
        // input, and the Observable emits null.
        configObservable = Observable.just(gson.fromJson(jsonFileString, ConfigResponse.class));

        return configObservable;
    }

    public Observable<ConfigResponse> getAppConfigFromServer(AppMode configMode) {
        RestManagerConfig restManagerConfig = new RestManagerConfig();

        // Endpoint and path are read from ConfigurationManager at call time, so they must be set
        // before this runs.
        restManagerConfig.setEndpoint(ConfigurationManager.getInstance().getConfigurationBaseUrl());
        restManagerConfig.setPath(ConfigurationManager.getInstance().getConfigurationPath());

        Observable<ConfigResponse> configObservable;

        // DEBUG and PRODUCTION currently take the same server call; any other mode yields an
        // Observable that completes without emitting.
        switch (configMode) {
            case DEBUG:
                configObservable = mRestApiManager.getConfigFromServerProd(restManagerConfig);
                break;
            case PRODUCTION:
                configObservable = mRestApiManager.getConfigFromServerProd(restManagerConfig);
                break;
            default:
                configObservable = Observable.empty();
        }

        return configObservable;
    }

    /**
     * Returns the datasource registered under the given name.
     *
     * @param dataSourceUrl
     * @return
     */
    public Observable<DataSourceModel.DataSource> getDataSource(String dataSourceUrl) {
        // Emits the entry registered under the given name, or null if none matches.
        return getDataSourceMap().map(stringDataSourceMap -> {
            return stringDataSourceMap.get(dataSourceUrl);
        });
    }

    /**
     * Gets a Map of all Datasources
     *
     * @return
     */
    public Observable<Map<String, DataSourceModel.DataSource>> getDataSourceMap() {
        // The list is read from ConfigurationManager when this method is called and keyed by
        // getName; with duplicate names the last entry wins. The map is emitted once, after the
        // list is exhausted.
        return Observable.from(ConfigurationManager.getInstance()
                .getDataSourceModel()
                .getDataSource())
                .toMap(DataSourceModel.DataSource::getName);
    }


    public Observable<ConfigResponse.Home.NewsItem> getHomeNewsItemsConifg() {
        // Flattens the home news_items array into separate emissions in array order, so callers
        // can zip against it by position.
        return getAppConfig()
                .map(configResponse -> configResponse.home.news_items)
                .concatMap(Observable::from);
    }

    public Observable<String[]> getSchedule() {
        // Emits the schedule string array as a single item.
        return getAppConfig()
                .map(configResponse -> configResponse.tvschedule.schedule);
    }


    public Observable<List<CoreItem>> getStoriesWithHeaders() {

        // zip pairs the nth emission of each source: the nth news item's story list (concatMap
        // keeps config order), the nth news item from a second, independent config fetch, and the
        // data source map, repeated so it never runs out. The zip completes when the news item
        // streams finish.
        return Observable.zip(
                getHomeNewsItemsConifg().concatMap(newsItem -> {
                    // Resolves to the three-String overload of getCoreItems, whose body hands only
                    // the identifier and the third argument to the mapper.
                    return getCoreItems(newsItem.data_source, newsItem.size, newsItem.name);
                }), getHomeNewsItemsConifg(), getDataSourceMap().repeat(), (coreItems, newsItem, datasourcemap) -> {
                    LinkedList<CoreItem> newItem = new LinkedList<>();
                    newItem.addAll(coreItems);
                    // Header marker goes at index 0 with the upper-cased section name; for a
                    // section "local" with 5 stories the result is 7 items: header "LOCAL", the 5
                    // stories, then the ad marker.
                    newItem.add(0, new CoreItem(newsItem.name.toUpperCase(), "**HEADER**"));
                    CoreItem coreItem = new CoreItem("**AD**","**AD**");
                    // The ad tag comes from the news item's own data source entry in the zipped
                    // map.
                    String adTag = datasourcemap.get(newsItem.data_source).getAdTag();
                    coreItem.setAd_tag(adTag);
                    // Appending at size() puts the ad marker after the last story.
                    newItem.add(newItem.size(), coreItem);
                    return newItem;
                }
        );

    }


    public Observable<List<CoreItem>> getStoriesWithHeadersByDatasource(NavigationModel.Item item) {
        // The "size" custom value is parsed while the arguments are evaluated, so a missing or
        // non-numeric value throws from this call itself instead of through the Observable.
        return Observable.zip(
                getCoreItems(item.getDataSourceIdentifier(), Integer.parseInt(item.getCustomData().get("size")))
                , getDataSourceMap().repeat(), (coreItems, datasourcemap) -> {
                    LinkedList<CoreItem> newItem = new LinkedList<>();
                    newItem.addAll(coreItems);
                    //remove items if the size of the feed is smaller than the received coreitems
                    int value =Integer.parseInt(item.getCustomData().get("size"));
                    // Trims from the tail down to the configured size: with size 10 and 14
                    // stories, indexes 13 to 10 are removed, leaving 10; a shorter list is left as
                    // is.
                    for (int i=newItem.size() - 1;i>=value;i--) {
                        newItem.remove(i);
                    }
                    // Ads go in after trimming and before the header is added, so configured ad
                    // indexes count from the first story, not from the header.
                    insertNativoAds(newItem, item.getDataSourceIdentifier());
                    newItem.add(0, new CoreItem(item.getTitle().toUpperCase(), "**HEADER**"));
                    return newItem;
                }

        );

    }

    /**
     * Inserts ad marker items at the configured indexes of the sponsored content whose feed
     * identifier matches. Indexes are applied in order against the list as it grows, so each
     * insert shifts later items: indexes 2 and 5 on 6 stories give an ad at 2 (7 items), then an
     * ad at 5. An index equal to or past the current size is skipped, so nothing is appended at
     * the end, and an empty list gets no ads.
     */
    private void insertNativoAds(List<CoreItem> coreItems, String title) {
        SponsoredContentModel.SponsoredContent sponsoredContent = getSponsoredContentModel(title);
        if (sponsoredContent != null) {
            for (Integer adIndex : sponsoredContent.getAdIndexes()) {
                if (adIndex < coreItems.size()) {
                    CoreItem coreItem = new CoreItem("***NATIVO***",
                            "***NATIVO***");
                    coreItem.setItem_class("story");
                    // The ad tag is copied from the list's first item, which exists whenever an
                    // insert happens because the index must be below the size.
                    coreItem.setAd_tag(coreItems.get(0).getAd_tag());
                    // The ad provider URL for Android serves as both the canonical URL and the ad
                    // provider URL of the marker item.
                    coreItem.setCanonical_url(sponsoredContent.getAdProviderUrl_android());
                    coreItem.setAdProviderUrl(sponsoredContent.getAdProviderUrl_android());
                    coreItems.add(adIndex, coreItem);
                }
            }
        }

    }

    private SponsoredContentModel.SponsoredContent getSponsoredContentModel(String feedDataSourceIdentifier) {
        // Returns the first sponsored content entry whose feed identifier equals the given one, or
        // null when there is no model or no match.
        if (ConfigurationManager.getInstance().getSponsoredContentModel() != null) {
            for (SponsoredContentModel.SponsoredContent content : ConfigurationManager.getInstance().getSponsoredContentModel().getSponsoredContent()) {
                if (content.getFeedDataSourceIdentifier().equals(feedDataSourceIdentifier))
                    return content;
            }

        }
        return null;

    }


    public Observable<Object> getBreakingNews() {
        // A missing "breaking_news" data source gives an Observable that completes without
        // emitting.
        return getDataSource("breaking_news").flatMap(dataSource -> {
            if (dataSource != null) {

                // For the one source value checked here, stories come through the mapper path,
                // with "breaking_news" passed as the query; any other source goes to
                // RestApiManager's breaking news call.
                if (dataSource.getSource() != null && dataSource.getSource().equals("lakana")) {
                    Uri dataSourceUri = Uri.parse(dataSource.getBaseUrl());
                    return getCoreItems(dataSource.getName(), "breaking_news");
                } else {
                    Uri dataSourceUri = Uri.parse(dataSource.getBaseUrl());
                    RestManagerConfig restManagerConfig = new RestManagerConfig();
                    restManagerConfig.setEndpoint(buildUrlWithoutQueries(dataSourceUri.getScheme(), dataSourceUri.getHost(), dataSourceUri.getPath()));
                    Map<String, String> queryMap = Utils.buildQueryMap(dataSourceUri);
                    restManagerConfig.setQueryMap(queryMap);
                    return mRestApiManager.getBreakingNews(restManagerConfig);
                }
            } else {
                return Observable.empty();
            }
        });
    }


    public Observable<List<CoreItem>> getFilteredStories(List<CoreItem> unFilteredList, boolean allowContentDescription) {
        // Copies the list into an array, keeps items that pass hasValidContentToShow in their
        // original order, and emits them as one list.
        return Observable.from(unFilteredList.toArray(new CoreItem[unFilteredList.size()]))
                .filter(coreItem -> hasValidContentToShow(coreItem, allowContentDescription)).toList();
    }

    private boolean hasValidBodyContent(CoreItem coreItem) {
        // Rejects null items, items with null text and the header and ad marker items, which carry
        // those marker strings as their full text.
        if (coreItem == null || coreItem.getFull_text() == null || coreItem.getFull_text().equals("**HEADER**") || coreItem.getFull_text().equals("**AD**")) {
            return false;
        } else
                return true;
    }

    private boolean hasValidContentToShow(CoreItem coreItem, boolean allowContentDescription) {
        // Items with full text are judged by hasValidBodyContent alone; items without it are kept
        // only when descriptions are allowed and one is present. For example, a story with null
        // text and a description passes only when allowContentDescription is true.
        if (coreItem != null) {
            if (coreItem.getFull_text() != null) {
                return hasValidBodyContent(coreItem);
            } else
            if (allowContentDescription && coreItem != null && coreItem.getContentDescription() != null) {
                return true;
            }
            return false;
        } else {
            return false;
        }

    }

    public Observable<ConfigResponse.Weather.City> getWeatherConfig() {
        // Flattens the configured weather cities into one emission per city in config order.
        return getAppConfig()
                .map(configResponse -> configResponse.weather)
                .concatMap(weather -> Observable.from(weather.cities));
    }

    public Observable<Uri> getWeatherUris() {
        // Each city is paired with the data source map (repeated so every city gets it) and mapped
        // to its data source's base URL as a Uri; the host is also printed to standard output.
        return getWeatherConfig().zipWith(getDataSourceMap().repeat(), (city, dataSourceMap) -> {
            System.out.println("Weather uris :" + Uri.parse(dataSourceMap.get(city.data_source).getBaseUrl()).getHost());
            return Uri.parse(dataSourceMap.get(city.data_source).getBaseUrl());
        });
    }

    public Observable<BrightcoveModel> getBrightcoveFeed(DataSourceModel.DataSource dataSource) {
        Uri uri = Uri.parse(dataSource.getBaseUrl() + dataSource.getPath());
        RestManagerConfig restManagerConfig = new RestManagerConfig();
        restManagerConfig.setEndpoint(dataSource.getBaseUrl());
        restManagerConfig.setPath(uri.getPath());
        Map<String, String> queryMap = Utils.buildQueryMap(uri);
        restManagerConfig.setQueryMap(queryMap);

        return mRestApiManager.getBrightcoveFeed(restManagerConfig);

    }

    public Observable<AnvatoModel> getAnvatoFeed(DataSourceModel.DataSource dataSource) {
        // Built the same way as the feed config in the method above; only the RestApiManager call
        // differs.
        Uri uri = Uri.parse(dataSource.getBaseUrl() + dataSource.getPath());
        RestManagerConfig restManagerConfig = new RestManagerConfig();
        restManagerConfig.setEndpoint(dataSource.getBaseUrl());
        restManagerConfig.setPath(uri.getPath());
        Map<String, String> queryMap = Utils.buildQueryMap(uri);
        restManagerConfig.setQueryMap(queryMap);

        return mRestApiManager.getAnvatoFeed(restManagerConfig);

    }

    public Observable<List<CoreItem>> getBreakingNewsFeed() {
        // Returns null, not an Observable, when no breaking news navigation model is set, so
        // callers must check before subscribing.
        if (ConfigurationManager.getInstance().getBreakingNewsNavigationModel() == null) {
            return null;
        }
        // Each section contributes its first item's data source identifier; a section with no
        // items throws inside map and ends the stream with an error.
        return Observable.from(ConfigurationManager.getInstance().getBreakingNewsNavigationModel().getSections()).map(section -> {
            return section.getItems().get(0).getDataSourceIdentifier();
        }).concatMap(this::getCoreItems);
    }

    public Observable<WeatherModel> getWeatherData(List<String> stringList) {
        OkHttpClient client = new OkHttpClient();
        return
                Observable.zip(Observable.from(stringList),
                        getDataSource("weather_current_conditions").repeat(), (s, dataSource) -> {
                            // Sent verbatim as the Authorization header on every weather request.
                            String creds = "YOUR_AUTHORIZATION_CREDENTIALS";
                            final Request request = new Request.Builder()
                                    .url(s)
                                    .header("Authorization", creds)
                                    .build();
                            try {
                                // The call runs synchronously inside the zip function, on whatever
                                // thread subscribes.
                                Response response = client.newCall(request).execute();
                                return response;

                            } catch (IOException e) {
                                e.printStackTrace();
                                // On an I/O failure an empty string is emitted in place of a
                                // Response, which is why the zip emits Object.
                                return "";
                            }
                        }).concatMap(response -> {
                    // weatherModel stays null unless every required step succeeds, so a failed
                    // request or a missing top-level key emits null here instead of an error.
                    WeatherModel weatherModel = null;
                    String responseStr;
                    JSONObject jsonObject;
                    JSONObject weatherObject;
                    JSONObject activemetObject;
                    JSONObject promoImageObject;
                    JSONObject currentObject;
                    JSONObject observationObject;
                    JSONObject hourlyObject;
                    JSONObject dailyForecastObject;
                    JSONObject metaDataObject;
                    Gson gson;
                    try {
                        // The cast fails for the empty-string failure value, and that exception is
                        // caught by the outer catch.
                        responseStr = ((Response) response).body().string();
                        jsonObject = new JSONObject(responseStr);
                        // getJSONObject throws when a key is missing, so weather, activemet,
                        // promo_image and the nested current, observation, hourly, 7day and
                        // metadata objects are all required.
                        weatherObject = jsonObject.getJSONObject("weather");
                        activemetObject = jsonObject.getJSONObject("activemet");
                        promoImageObject = jsonObject.getJSONObject("promo_image");
                        currentObject = weatherObject.getJSONObject("current");
                        observationObject = currentObject.getJSONObject("observation");
                        hourlyObject = weatherObject.getJSONObject("hourly");
                        dailyForecastObject = weatherObject.getJSONObject("7day");
                        metaDataObject = currentObject.getJSONObject("metadata");
                        gson = new Gson();
                        WeatherMetaModel metaModel = new WeatherMetaModel();
                        WeatherCurrentModel currentModel = new WeatherCurrentModel();
                        WeatherSevenDayModel sevenDayModel = new WeatherSevenDayModel();
                        WeatherHourlyModel hourlyModel = new WeatherHourlyModel();
                        WeatherActiveMetaModel weatherActiveMetaModel = new WeatherActiveMetaModel();
                        WeatherPromoImageModel weatherPromoImageModel = new WeatherPromoImageModel();

                        try {
                            currentModel = gson.fromJson(observationObject.toString(), WeatherCurrentModel.class);
                        } catch (Exception e) {
                            Log.d(TAG, "error parsing current model " + e.getLocalizedMessage());
                        }
                        try {
                            sevenDayModel = gson.fromJson(dailyForecastObject.toString(), WeatherSevenDayModel.class);

                        } catch (Exception e) {
                            Log.d(TAG, "error parsing seven day " + e.getLocalizedMessage());
                        }
                        try {
                            hourlyModel = gson.fromJson(hourlyObject.toString(), WeatherHourlyModel.class);
                        } catch (Exception e) {
                            Log.d(TAG, "error parsing hourlyModel " + e.getLocalizedMessage());
                        }
                        try {
                            metaModel = gson.fromJson(metaDataObject.toString(), WeatherMetaModel.class);
                        } catch (Exception e) {
                            Log.d(TAG, "error parsing metaModel " + e.getLocalizedMessage());
                        }
                        try {
                            weatherActiveMetaModel = gson.fromJson(activemetObject.toString(), WeatherActiveMetaModel.class);
                        } catch (Exception e) {
                            Log.d(TAG, "error parsing metaModel " + e.getLocalizedMessage());
                        }
                        try {
                            weatherPromoImageModel = gson.fromJson(promoImageObject.toString(), WeatherPromoImageModel.class);
                        } catch (Exception e) {
                            Log.d(TAG, "error parsing metaModel " + e.getLocalizedMessage());
                        }

                        // Six parsed parts go into the model; metadata comes from
                        // current.metadata, not from the top level.
                        weatherModel = new WeatherModel(sevenDayModel, currentModel, hourlyModel, metaModel, weatherPromoImageModel, weatherActiveMetaModel);

                    } catch (Exception e) {
                        Log.d(TAG, "error " + e.getLocalizedMessage());
                    }

                    return Observable.just(weatherModel);
                });
    }

    public Observable<WeatherModel> getWeather(String url) {
        OkHttpClient client = new OkHttpClient();
        // defer delays the request until subscription and repeats it for each subscriber; because
        // execute() blocks, subscribe on a background thread, since Android rejects network calls
        // on the main thread.
        return Observable.defer(new Func0<Observable<WeatherModel>>() {
            @Override
            public Observable<WeatherModel> call() {
                try {
                    // Same Authorization header value as in getWeatherData.
                    String creds = "YOUR_AUTHORIZATION_CREDENTIALS";
                    final Request request = new Request.Builder()
                            .url(url)
                            .header("Authorization", creds)
                            .build();
                    Response response = client.newCall(request).execute();

                    WeatherCurrentModel currentModel = new WeatherCurrentModel();
                    WeatherSevenDayModel sevenDayModel = new WeatherSevenDayModel();
                    WeatherHourlyModel hourlyModel = new WeatherHourlyModel();
                    WeatherActiveMetaModel activeMetaModel = new WeatherActiveMetaModel();
                    WeatherPromoImageModel promoImageModel = new WeatherPromoImageModel();

                    // Reading the body as a string consumes it, so it can be read only once.
                    String responseStr = response.body().string();
                    JSONObject jsonObject = new JSONObject(responseStr);
                    JSONObject weatherJSONObject = jsonObject.getJSONObject("weather");
                    JSONObject activeMetjsonObject = jsonObject.getJSONObject("activemet");
                    JSONObject promoImagejsonObject = jsonObject.getJSONObject("promo_image");
                    JSONObject currentObject = weatherJSONObject.getJSONObject("current");
                    JSONObject observationObject = currentObject.getJSONObject("observation");
                    JSONObject hourlyObject = weatherJSONObject.getJSONObject("hourly");
                    JSONObject dailyForecastObject = weatherJSONObject.getJSONObject("7day");
                    JSONObject metaDataObject = currentObject.getJSONObject("metadata");

                    // As in getWeatherData, each section parse failure is only logged and the
                    // default instance is kept.
                    Gson gson = new Gson();
                    WeatherMetaModel metaModel = new WeatherMetaModel();
                    try {
                        currentModel = gson.fromJson(observationObject.toString(), WeatherCurrentModel.class);
                    } catch (Exception e) {
                        Log.d(TAG, "error parsing current model " + e.getLocalizedMessage());
                    }
                    try {
                        sevenDayModel = gson.fromJson(dailyForecastObject.toString(), WeatherSevenDayModel.class);

                    } catch (Exception e) {
                        Log.d(TAG, "error parsing seven day " + e.getLocalizedMessage());
                    }
                    try {

                        hourlyModel = gson.fromJson(hourlyObject.toString(), WeatherHourlyModel.class);
                    } catch (Exception e) {
                        Log.d(TAG, "error parsing hourlyModel " + e.getLocalizedMessage());
                    }
                    try {
                        metaModel = gson.fromJson(metaDataObject.toString(), WeatherMetaModel.class);
                    } catch (Exception e) {
                        Log.d(TAG, "error parsing metaModel " + e.getLocalizedMessage());
                    }
                    try {
                        activeMetaModel = gson.fromJson(activeMetjsonObject.toString(), WeatherActiveMetaModel.class);
                    } catch (Exception e) {
                        Log.d(TAG, "error parsing metaModel " + e.getLocalizedMessage());
                    }
                    try {
                        promoImageModel = gson.fromJson(promoImagejsonObject.toString(), WeatherPromoImageModel.class);
                    } catch (Exception e) {
                        Log.d(TAG, "error parsing metaModel " + e.getLocalizedMessage());
                    }
                    return Observable.just(new WeatherModel(sevenDayModel, currentModel, hourlyModel, metaModel, promoImageModel, activeMetaModel));
                } catch (Exception e) {
                    // Unlike getWeatherData, request failures and missing required keys surface as
                    // onError here rather than as a null model.
                    return Observable.error(e);
                }
            }
        });
    }

    //Killswitch Settings

    public Observable<KillSwitchResult> getKillswitchSettings() {
        Uri killswitchUri = Uri.parse(mMappingManagerConfig.getKillswitchUrl());
        RestManagerConfig restManagerConfig = new RestManagerConfig();
        restManagerConfig.setEndpoint(buildUrlWithoutQueries(killswitchUri.getScheme(), killswitchUri.getHost(), killswitchUri.getPath().replace("/version.json", "")));
        return mRestApiManager.getKillswitchSettings(restManagerConfig);
    }

    public Observable<Map<String, BrightcoveTokenResponse.BrightcoveTokenItem>> getBrightcoveTokens() {
        // Same directory derivation as the kill switch, with /tokens.json removed from the path.
        Uri killswitchUri = Uri.parse(mMappingManagerConfig.getBrightcoveTokenUrl());
        RestManagerConfig restManagerConfig = new RestManagerConfig();
        restManagerConfig.setEndpoint(buildUrlWithoutQueries(killswitchUri.getScheme(), killswitchUri.getHost(), killswitchUri.getPath().replace("/tokens.json", "")));
        // Token items are keyed by site_id; with duplicate site ids the later item wins.
        return mRestApiManager.getBrightcoveTokens(restManagerConfig)
                .map(brightcoveTokenResponse -> brightcoveTokenResponse.data.items)
                .flatMap(Observable::from)
                .toMap(brightcoveTokenItem -> {
                    return brightcoveTokenItem.site_id;
                });
    }

    //Top_Story

    /**
     * Extracts the top story data from the ConfigResponse.
     *
     * @return the top story
     */
    public Observable<ConfigResponse.Home.HomeTopStory> getTopStory() {
        // Emits the home top story section of the prepended config.
        return getAppConfig().map(configResponse -> configResponse.home.top_story);
    }

    //Medley Feeds
    public Observable<List<CoreItem>> getTopNewsFeed(Context context) {
        // Emits one empty list.
        return Observable.just(new ArrayList<CoreItem>());
    }

    public Observable<String> getMedleyImage(String dataSourceName, Context context) {
        // A name with no data source makes getBaseUrl throw inside map, which ends the stream with
        // an error.
        return getDataSourceMap().map(stringDataSourceMap -> stringDataSourceMap.get(dataSourceName))
                .map(dataSource -> {
                    System.out.println(dataSourceName + " : " + dataSource.getBaseUrl());
                    return Uri.parse(dataSource.getBaseUrl());
                })
                .flatMap(uri -> {
                    // Adds count=1000 to the URL's query before it is split, so the value reaches
                    // the request's query map.
                    uri = uri.buildUpon().appendQueryParameter("count", "1000").build();
                    RestManagerConfig restManagerConfig = RestManagerConfig.getInstance().setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), ""))
                            .setPath(uri.getPath()).setQueryMap(Utils.buildQueryMap(uri));
                    return mRestApiManager.getMedleyImage(restManagerConfig);
                });
    }

    //Core Talk Methods

    public Observable<List<CoreImage>> getCoreImages(CoreItem item, Context context) {
        // Finds the mapper class named after the item's source and calls its public no-argument
        // constructor; the class must implement CoreAPIMapper, since a failed cast is not caught
        // here.
        try {

            Object object = Class.forName(convertSourceToClassName(item.getDatasource_source()))
                    .getConstructor().newInstance();
            CoreAPIMapper coreAPIMapper = (CoreAPIMapper) object;
            return coreAPIMapper.getImages(item);
        } catch (ClassNotFoundException e) {
            // Any reflection failure returns null rather than an Observable, so callers must check
            // the result before subscribing.
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Observable<List<CoreVideo>> getCoreVideos(CoreItem item, Context context) {
        // Same reflective lookup as getCoreImages, asking the mapper for videos; the same null
        // returns apply.
        try {

            Object object = Class.forName(convertSourceToClassName(item.getDatasource_source()))
                    .getConstructor().newInstance();
            CoreAPIMapper coreAPIMapper = (CoreAPIMapper) object;
            return coreAPIMapper.getVideos(item);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }


    public Observable<List<CoreItem>> getDeepLinkCoreItems(String data, String dataSourceIdentifier) {
        // Looks up the identifier (printing it to standard output) and emits null for an unknown
        // one, which the catch below turns into an empty list.
        return getDataSourceMap()
                .map(stringDataSourceMap -> {
                    System.out.println(dataSourceIdentifier);
                    return stringDataSourceMap.get(dataSourceIdentifier);
                })
                .concatMap(dataSource -> {
                    ArrayList<CoreItem> coreItems = new ArrayList<CoreItem>();

                    try {
                        Uri uri;
                        String uriStr;
                        if (dataSource.getPath() != null){
                           // The deep-link data is appended directly after base URL and path, so
                           // it must already carry any separator or query the endpoint expects.
                           uriStr = dataSource.getBaseUrl() + dataSource.getPath() + data;
                        } else {
                            uriStr = dataSource.getBaseUrl() + data;
                        }
                        uri = Uri.parse(uriStr);
                        Class<?> source = Class.forName(convertSourceToClassName(dataSource.getSource()));
                        Object object;

                        object = source.getConstructor().newInstance();
                        RestManagerConfig restManagerConfig = new RestManagerConfig();
                        restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), ""))
                                .setQueryMap(Utils.getPathMap(Utils.splitQuery(new URL(uri.toString()))))
                                .setPath(uri.getPath());

                        return ((CoreAPIMapper) object).getStories(dataSource, "", restManagerConfig);

                    } catch (Exception e) {
                    }

                    // Reached only when something in the try block threw, such as a null data
                    // source, an unknown mapper class or a malformed URL, so failures come out as
                    // an empty list rather than an error.
                    return Observable.just(coreItems);
                });

    }
    /**
     * Gets a List<CoreItem> of stories without any filtering.
     *
     * @param dataSourceIdentifier
     * @param query
     * @return
     */
    public Observable<List<CoreItem>> getCoreItems(String dataSourceIdentifier, String query) {
        // Resolves the identifier, builds the URL from base URL plus optional path, creates the
        // mapper for the source by reflection and asks it for stories with the given query. Any
        // exception, including the null data source produced by an unknown identifier, is
        // swallowed and an empty list is emitted instead.
        return getDataSourceMap()
                .map(stringDataSourceMap -> {
                    System.out.println(dataSourceIdentifier);
                    return stringDataSourceMap.get(dataSourceIdentifier);
                })
                .concatMap(dataSource -> {
                    ArrayList<CoreItem> coreItems = new ArrayList<CoreItem>();

                    try {
                        Uri uri;
                        String uriStr;
                        if (dataSource.getPath() != null){
                           uriStr = dataSource.getBaseUrl() + dataSource.getPath();
                        } else {
                            uriStr = dataSource.getBaseUrl();
                        }
                        uri = Uri.parse(uriStr);
                        Class<?> source = Class.forName(convertSourceToClassName(dataSource.getSource()));
                        Object object;

                        object = source.getConstructor().newInstance();
                        RestManagerConfig restManagerConfig = new RestManagerConfig();
                        restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), ""))
                                .setQueryMap(Utils.getPathMap(Utils.splitQuery(new URL(uri.toString()))))
                                .setPath(uri.getPath());

                        return ((CoreAPIMapper) object).getStories(dataSource, query, restManagerConfig);

                    } catch (Exception e) {
                    }

                    return Observable.just(coreItems);
                });
    }

    public Observable<List<CoreItem>> getCoreItems(DataSourceModel.DataSource dataSource) {
        // Takes the data source directly instead of looking it up, and passes an empty query; a
        // null data source is caught below and yields an empty list.
        return Observable.just(dataSource)
                .concatMap(dataSource1 -> {
                    ArrayList<CoreItem> coreItems = new ArrayList<CoreItem>();

                    try {
                        Uri uri;
                        String uriStr;
                        if (dataSource.getPath() != null){
                            uriStr = dataSource.getBaseUrl() + dataSource.getPath();
                        } else {
                            uriStr = dataSource.getBaseUrl();
                        }
                        uri = Uri.parse(uriStr);
                        Class<?> source = Class.forName(convertSourceToClassName(dataSource.getSource()));
                        Object object;

                        object = source.getConstructor().newInstance();
                        RestManagerConfig restManagerConfig = new RestManagerConfig();
                        restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), ""))
                                .setQueryMap(Utils.getPathMap(Utils.splitQuery(new URL(uri.toString()))))
                                .setPath(uri.getPath());

                        return ((CoreAPIMapper) object).getStories(dataSource, "", restManagerConfig);

                    } catch (Exception e) {
                    }

                    return Observable.just(coreItems);
                });
    }

    /**
     * Gets the CoreItem list of the given datasource.
     *
     * @param dataSourceIdentifier
     * @return
     */
    public Observable<List<CoreItem>> getCoreItems(String dataSourceIdentifier) {
        // Same lookup and mapper path as the two-argument overload, with an empty query string.
        return getDataSourceMap()
                .map(stringDataSourceMap -> {
                    System.out.println(dataSourceIdentifier);
                    return stringDataSourceMap.get(dataSourceIdentifier);
                })
                .concatMap(dataSource -> {
                    ArrayList<CoreItem> coreItems = new ArrayList<CoreItem>();

                    try {
                        Uri uri;
                        String uriStr;
                        if (dataSource.getPath() != null){
                            uriStr = dataSource.getBaseUrl() + dataSource.getPath();
                        } else {
                            uriStr = dataSource.getBaseUrl();
                        }
                        uri = Uri.parse(uriStr);
                        Class<?> source = Class.forName(convertSourceToClassName(dataSource.getSource()));
                        Object object;

                        object = source.getConstructor().newInstance();
                        RestManagerConfig restManagerConfig = new RestManagerConfig();
                        restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), ""))
                                .setQueryMap(Utils.getPathMap(Utils.splitQuery(new URL(uri.toString()))))
                                .setPath(uri.getPath());

                        return ((CoreAPIMapper) object).getStories(dataSource, "", restManagerConfig);

                    } catch (Exception e) {
                    }

                    return Observable.just(coreItems);
                });
    }

    /**
     * Gets the CoreItem list of the given datasource.
     *
     * @param dataSourceIdentifier
     * @param name
     * @param query
     * @return
     */
    public Observable<List<CoreItem>> getCoreItems(String dataSourceIdentifier, String name, String query) {
        // The name argument does not reach the mapper; only the identifier and the query do.
        return getDataSourceMap()
                .map(stringDataSourceMap -> {
                    System.out.println(dataSourceIdentifier);
                    return stringDataSourceMap.get(dataSourceIdentifier);
                })
                .concatMap(dataSource -> {
                    ArrayList<CoreItem> coreItems = new ArrayList<CoreItem>();

                    try {
                        Uri uri;
                        String uriStr;
                        if (dataSource.getPath() != null){
                            uriStr = dataSource.getBaseUrl() + dataSource.getPath();
                        } else {
                            uriStr = dataSource.getBaseUrl();
                        }
                        uri = Uri.parse(uriStr);
                        Class<?> source = Class.forName(convertSourceToClassName(dataSource.getSource()));
                        Object object;

                        object = source.getConstructor().newInstance();
                        RestManagerConfig restManagerConfig = new RestManagerConfig();
                        restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), ""))
                                .setQueryMap(Utils.getPathMap(Utils.splitQuery(new URL(uri.toString()))))
                                .setPath(uri.getPath());

                        return ((CoreAPIMapper) object).getStories(dataSource, query, restManagerConfig);

                    } catch (Exception e) {
                    }

                    return Observable.just(coreItems);
                });
    }

    /**
     * Returns the CoreItem List from the datasource with count number.
     * @param dataSourceIdentifier
     * @param count
     * @return
     */
    public Observable<List<CoreItem>> getCoreItems(String dataSourceIdentifier, int count) {
        // Same path as the other overloads, except the requested count is written into the URL and
        // the query map before the mapper is called.
        return getDataSourceMap()
                .map(stringDataSourceMap -> {
                    System.out.println(dataSourceIdentifier);
                    return stringDataSourceMap.get(dataSourceIdentifier);
                })
                .concatMap(dataSource -> {
                    ArrayList<CoreItem> coreItems = new ArrayList<CoreItem>();

                    try {
                        String uriStr;
                        if (dataSource.getPath() != null){
                           uriStr = dataSource.getBaseUrl() + dataSource.getPath();
                        } else {
                            uriStr = dataSource.getBaseUrl();
                        }
                        // a numeric trailing "query=" value is replaced by the requested count
                        try {
                            // Only a trailing numeric value is replaced, and only for a positive
                            // count: ...?query=20 with count 5 becomes ...?query=5, while
                            // ...?query=20&x=1 is left alone because the text after the last
                            // query= is not all digits.
                            if (uriStr != null && uriStr.contains("query=") && count > 0) {
                                String queryword = uriStr.substring(uriStr.lastIndexOf("query=") + 6);
                                if (TextUtils.isDigitsOnly(queryword)) {
                                    uriStr = uriStr.replace("query=" + queryword , "query=" + count);
                                }
                            }
                        } catch (Exception e) {

                        }


                        Uri uri = Uri.parse(uriStr);


                        Class<?> source = Class.forName(convertSourceToClassName(dataSource.getSource()));
                        Object object;

                        object = source.getConstructor().newInstance();
                        RestManagerConfig restManagerConfig = new RestManagerConfig();
                        Map<String, String> paths = Utils.getPathMap(Utils.splitQuery(new URL(uri.toString())));
                        // The count is also stored under the mapper's own count parameter name,
                        // overriding any value already in the query map under that key.
                        paths.put(((CoreAPIMapper) object).getCountParameter(), Integer.toString(count));
                        restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), ""))
                                .setQueryMap(paths)
                                .setPath(uri.getPath());

                        return ((CoreAPIMapper) object).getStories(dataSource, "", restManagerConfig);

                    } catch (Exception e) {
                    }

                    return Observable.just(coreItems);
                });
    }

    /**
     * Takes the data source and adds a header/item type to the list
     * @param navigationObject
     * @return
     */
    public Observable<List<CoreItem>> getNewsFeedWithHeader(Object navigationObject) {
        // The upper-cased navigation name becomes the query for the two-String getCoreItems
        // overload. navigationObject must be one of the four types the navigation helpers handle;
        // otherwise the name is null and toUpperCase throws from this call.
        return Observable.zip(getCoreItems(getNavigationDatasource(navigationObject), getNavigationName(navigationObject).toUpperCase()), getDataSourceMap().repeat(), (dataS, datasourcemap) -> {
            ArrayList<CoreItem> coreItems = new ArrayList<>();
            coreItems.addAll(dataS);
            Iterator<CoreItem> iterator = coreItems.iterator();
            while (iterator.hasNext()) {
                CoreItem coreItem = iterator.next();
                // Drops story items whose full text is an empty string; items whose text is null
                // are kept.
                if (coreItem.getFull_text() != null && coreItem.getFull_text().length() <= 0 && coreItem.getItem_class().contains("story")) {
                    iterator.remove();
                }
            }
            // As in getStoriesWithHeadersByDatasource, ads go in before the header, so ad indexes
            // count from the first story.
            insertNativoAds(coreItems, getNavigationDatasource(navigationObject));
            CoreItem coreItem1 = new CoreItem();
            coreItem1.setFull_text("**HEADER**");
            coreItem1.setTitle(getNavigationName(navigationObject).toUpperCase());
            // The header item is made with the no-argument constructor and given the marker text
            // and the upper-cased title, then placed at index 0.
            coreItems.add(0, coreItem1);
            return coreItems;
        });
    }

    public Observable<List<ConfigResponse.Home.TabBar>> getTabBars() {
        // Arrays.asList gives a fixed-size list backed by the tab bar array, so adding or removing
        // entries throws.
        return getAppConfig().map(configResponse -> configResponse.home.tabbar).map(tabBars -> Arrays.asList(tabBars));
    }

    public Observable<TaboolaResult> getTabula(CMGApplication CMGApplication, String url, String userId, String pubId, String siteType, String articleID, String title,
                                               String url2, String userAgent, String xOrigin, String userSession, String userIp, String xffString) {
        // The url argument becomes the endpoint as is, with no splitting of path or query.
        RestManagerConfig restManagerConfig = new RestManagerConfig();
        restManagerConfig.setEndpoint(url);
        // A session stored on the application object takes precedence over the userSession
        // argument, which is used only when none is stored.
        if (CMGApplication.getTaboolaSession() != null) {
            //session id
            return mRestApiManager.getTabula(restManagerConfig, userId, pubId, siteType, articleID, title, url2, userAgent, xOrigin, CMGApplication.getTaboolaSession(), userIp, xffString);
        } else {
            return mRestApiManager.getTabula(restManagerConfig, userId, pubId, siteType, articleID, title, url2, userAgent, xOrigin, userSession, userIp, xffString);
        }
    }

    public Observable<Entities> getBrightcoveVideoFeed(String brightcoveId) {

        return getDataSource("story_videos").concatMap(dataSource -> {
            // Each occurrence of 00000 in the story_videos base URL is replaced by the given id,
            // and /library is then removed from the path.
            Uri uri = Uri.parse(dataSource.getBaseUrl().replace("00000", brightcoveId));
            RestManagerConfig restManagerConfig = new RestManagerConfig();
            restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), "")).setPath(uri.getPath().replace("/library", ""))
                    .setQueryMap(Utils.buildQueryMap(uri));
            return mRestApiManager.getBrightcoveVideoFeed(restManagerConfig);
        });
    }

    public Observable<BrightcoveVideoResponse> getBrightcoveVideos(String datasource) {
        // Unlike the method above, the endpoint keeps the path, minus /library, with a trailing
        // slash, and only the queries go into the map.
        Uri uri = Uri.parse(datasource);
        RestManagerConfig restManagerConfig = new RestManagerConfig();
        restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), uri.getPath().replace("/library", "")))
                .setQueryMap(Utils.buildQueryMap(uri));
        return mRestApiManager.getBrightcoveVideos(restManagerConfig);
    }public Observable<WeatherVideoResponse> getWeatherVideo(String dataSourceIdentifier) {

        // Same endpoint and query split as the method above, with the URL taken from the named
        // data source.
        return getDataSource(dataSourceIdentifier).concatMap(dataSource -> {
            Uri uri = Uri.parse(dataSource.getBaseUrl());
            RestManagerConfig restManagerConfig = new RestManagerConfig();
            restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), uri.getPath().replace("/library", "")))
                    .setQueryMap(Utils.buildQueryMap(uri));
            return mRestApiManager.getWeatherVideo(restManagerConfig);
        });
    }
    public Observable<BreakingNewsVideoResponse> getBreakingNewsVideo(String datasource) {
        // Same endpoint and query split as getBrightcoveVideos, for a breaking news video URL.
        Uri uri = Uri.parse(datasource);
        RestManagerConfig restManagerConfig = new RestManagerConfig();
        restManagerConfig.setEndpoint(buildUrlWithoutQueries(uri.getScheme(), uri.getHost(), uri.getPath().replace("/library", "")))
                .setQueryMap(Utils.buildQueryMap(uri));
        return mRestApiManager.getBreakingNewsVideo(restManagerConfig);

    }

    public Observable<Object> postTabulaNotifyVisible(String url, String userId, String siteType, String articleID, String userSession) {

        // The url argument is the endpoint as is; the remaining values go to RestApiManager.
        RestManagerConfig restManagerConfig = new RestManagerConfig();
        restManagerConfig.setEndpoint(url);
        return mRestApiManager.postTabulaNotifyVisible(restManagerConfig, userId, siteType, articleID, userSession);
    }




    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            // Reads the whole local.json asset into memory, sizing the buffer from available() and
            // decoding it as UTF-8; any IOException is printed and null is returned.
            InputStream is = context.getAssets().open(LOCAL_CONFIG);

            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            is.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Builds the fully qualified mapper class name in a subpackage of this class's package. One
     * source name, compared without case, is first replaced by an alias. "video_feed" gives
     * subpackage videofeed and class VideoFeedAPIMapper; "rss" gives subpackage rss and class
     * RssAPIMapper. WordUtils.capitalize only upper-cases the first letter of each part, so "RSS"
     * gives class RSSAPIMapper in subpackage rss.
     */
    private String convertSourceToClassName(String source) {
        if (source.toLowerCase().equals("lakana")) {
            source = "arc";
        }
        String className;
        if (source.contains("_")) {
            String[] sourceArray = source.split("_");
            // Underscores are removed and the rest is lower-cased for the package part, while each
            // underscore-separated part is capitalized separately for the class part.
            className = MappingManager.class.getPackage().getName() + "." + source.replace("_", "").toLowerCase() + ".";
            for (int i = 0; i < sourceArray.length; i++) {
                className = className + WordUtils.capitalize(sourceArray[i]);
            }
            className = className + "APIMapper";
        } else {
            className = MappingManager.class.getPackage().getName() + "." + source.toLowerCase() + "." + WordUtils.capitalize(source) + "APIMapper";
        }

        return className;
    }

    /**
     * Reads the display name from the four navigation types this class handles, using the title
     * for NavigationModel items; any other object gives null.
     */
    private String getNavigationName(Object object) {
        if (object instanceof Widget) {
            return ((Widget) object).name;
        } else if (object instanceof Menu.Item) {
            return ((Menu.Item) object).name;
        } else if (object instanceof ConfigResponse.Home.TabBar) {
            return ((ConfigResponse.Home.TabBar) object).name;
        } else if (object instanceof NavigationModel.Item) {
            return ((NavigationModel.Item) object).getTitle();
        } else {
            return null;
        }
    }

    /**
     * Mirrors getNavigationName, returning the data source identifier for the same four types and
     * null for anything else.
     */
    private String getNavigationDatasource(Object object) {
        if (object instanceof Widget) {
            return ((Widget) object).data_source;
        } else if (object instanceof Menu.Item) {
            return ((Menu.Item) object).data_source;
        } else if (object instanceof ConfigResponse.Home.TabBar) {
            return ((ConfigResponse.Home.TabBar) object).data_source;
        } else if (object instanceof NavigationModel.Item) {
            return ((NavigationModel.Item) object).getDataSourceIdentifier();
        } else {
            return null;
        }
    }

    public static String buildUrlWithoutQueries(String schme, String host, String path) {
        return schme + "://" + host + path + "/";
    }

}
