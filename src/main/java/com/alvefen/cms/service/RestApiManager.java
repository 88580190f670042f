/*
 * Builds Retrofit API proxies that return RxJava Observables for configuration, navigation, news
 * feed, video and breaking-news requests. Each public method builds a new proxy bound to a base
 * URL, and a path and query map, taken from a ConfigurationModel, a DataSource, a
 * ConfigurationManager or a RestManagerConfig. One factory builds a fresh OkHttpClient with no
 * cache and five-minute timeouts for each call. The other reuses a static OkHttpClient with an
 * on-disk cache, which the constructor sets up under a class lock. All instances share that static
 * client and its cache folder.
 */
package com.alvefen.cms.service;

import android.util.Log;

import com.alvefen.news.entities.breaking_news.BreakingNewsResponse;
import com.alvefen.news.entities.breaking_news.BreakingNewsVideoResponse;
import com.alvefen.news.entities.brightcove.BrightcoveTokenResponse;
import com.alvefen.news.entities.brightcove.BrightcoveVideoResponse;
import com.alvefen.cms.entity.config.AnvatoModel;
import com.alvefen.cms.entity.config.BreakingNewsNavigationModel;
import com.alvefen.cms.entity.config.BrightcoveModel;
import com.alvefen.news.entities.config.ConfigResponse;
import com.alvefen.cms.entity.config.ConfigurationModel;
import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.HomeListNavigationModel;
import com.alvefen.cms.entity.config.HomeTabBarNavigationModel;
import com.alvefen.cms.entity.config.HomeTopStoriesNavigationModel;
import com.alvefen.cms.entity.config.KillSwitchModel;
import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.config.OnboardingModel;
import com.alvefen.cms.entity.config.SegmentsModel;
import com.alvefen.cms.entity.config.ShortcutsNavigationModel;
import com.alvefen.cms.entity.config.SoundModel;
import com.alvefen.cms.entity.config.SponsoredContentModel;
import com.alvefen.cms.entity.config.VideoListNavigationModel;
import com.alvefen.cms.entity.config.WeatherCitiesModel;
import com.alvefen.cms.entity.config.WeatherTabBarNavigationModel;
import com.alvefen.cms.entity.killswitch.KillSwitchResult;
import com.alvefen.cms.entity.newsfeed.medley.Entities;
import com.alvefen.cms.entity.newsfeed.medley.NewsResponse;
import com.alvefen.cms.entity.schedule.ScheduleModel;
import com.alvefen.cms.entity.taboola.TaboolaResult;
import com.alvefen.cms.entity.weather.WeatherVideoResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Func1;

public class RestApiManager {

    //cache
    private static File cacheFolder;
    /**
     * Shared by every instance and replaced only inside the constructor's lock; volatile so that
     * createCMGConfigDigitalRestApi, which reads it without the lock, sees the latest client.
     * cacheFolder above holds the folder that client's cache was built from.
     */
    private static volatile OkHttpClient okHttpClient;
    private static final int SIZE_OF_CACHE = 52400;


    /**
     * Runs last of the three application interceptors, so it sees the response after the header
     * rewrite in mCacheControlInterceptor.
     */
    private static final Interceptor CacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            Log.d("service", "cache response " + originalResponse.code());
            // Any code other than 200 counts as a miss, including 201, 304 and 500. Example: a 500
            // sends the same request through the chain a second time with FORCE_CACHE, which
            // OkHttp answers from the cache or, when nothing is stored, with a 504 and no network
            // call.
            if (originalResponse.code() != 200) {
                Request newRequest = chain.request().newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                return chain.proceed(newRequest);
            }
            return originalResponse;
        }
    };


    /**
     * Gives every response passing through the shared client a one-day public max-age, whatever
     * the server sent.
     */
    private static final Interceptor mCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // the only-if-cached request built here is not used; the original request goes on
            if (request.method().equals("GET")) {
                request.newBuilder()
                        .header("Cache-Control", "only-if-cached")
                        .build();
            }
            Response originalResponse = chain.proceed(request);

            // 60 * 60 * 24 = 86400 seconds, so the header reads "public, max-age=86400".
            return originalResponse.newBuilder()
                    //add the cache-control on response
                    .header("Cache-Control", "public, max-age=" + 60 * 60 * 24)
                    .build();
        }
    };

    /**
     * Each constructor call may rebuild the static client, so the folder given here decides the
     * cache for all instances' cached calls made after it.
     */
    public RestApiManager(File cacheFolder) {
        synchronized (RestApiManager.class) {
            // Keeps the current client when one exists and the folder is null or equal to the
            // stored one. Example: getInstance(dirA) builds a client caching in dirA.
            // getInstance(null) and getInstance(dirA) then reuse it. getInstance(dirB) rebuilds it
            // with dirB. A first call with null builds a client with no cache.
            if (okHttpClient != null && (cacheFolder == null || cacheFolder.equals(RestApiManager.cacheFolder))) {
                return;
            }
            // Must come before the build, because providerCache reads this static field rather
            // than taking a parameter.
            RestApiManager.cacheFolder = cacheFolder;
            // Application interceptors run in the order added: logging first, then the header
            // rewrite, then the non-200 fallback.
            okHttpClient = new OkHttpClient.Builder()
                    .cache(providerCache())
                    .addInterceptor(provideHttpLoggingInterceptor())
                    .addInterceptor(mCacheControlInterceptor)
                    .addInterceptor(CacheInterceptor)
                    .build();
        }
    }

    /**
     * Returns a new object each call; only the static client is shared. With null, whatever folder
     * was set earlier stays in use.
     */
    public static RestApiManager getInstance() {
        return new RestApiManager(null);
    }

    public static RestApiManager getInstance(File cacheFolder) {
        return new RestApiManager(cacheFolder);
    }

    /**
     * Uses the shared cached client; base URL and path come from the ConfigurationManager.
     */
    public Observable<ConfigurationModel> getConfiguration(ConfigurationManager configurationManager) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(configurationManager.getConfigurationBaseUrl());
        return alveFenRestApi.getConfiguration(configurationManager.getConfigurationPath());
    }

    public Observable<DataSourceModel> getDataSources(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(configurationModel.getDataSourceBaseUrl());
        // Passes the model through unchanged. The empty maps passed here and in the methods below
        // carry no entries.
        return alveFenRestApi.getDatasources(configurationModel.getDataSourcePath(), new HashMap<String, String>())
                .map(new Func1<DataSourceModel, DataSourceModel>() {
                    @Override
                    public DataSourceModel call(DataSourceModel dataSourceModel) {
                        Map<String, DataSourceModel.DataSource> dataSourceMap = new HashMap<String, DataSourceModel.DataSource>();
                        for (DataSourceModel.DataSource dataManager : dataSourceModel.getDataSource()) {
                            dataSourceMap.put(dataManager.getName(), dataManager);
                        }
                        return dataSourceModel;
                    }
                });
    }

    public Observable<NavigationModel> getNavigationConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(configurationModel.getNavigationConfigurationBaseUrl());
        // The trailing braces create an anonymous HashMap subclass, still empty.
        return alveFenRestApi.getNavigationConfiguration(configurationModel.getNavigationConfigurationPath(), new HashMap<String, String>() {
        });
    }

    /**
     * Calls the same AlveFenRestApi method as getFeaturedConfiguration below, so the two differ
     * only in the DataSource passed.
     */
    public Observable<NavigationModel> getHomeScreenNavigationConfiguration(DataSourceModel.DataSource dataSource) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(dataSource.getBaseUrl());
        return alveFenRestApi.getHomeScreenNavigationConfiguration(dataSource.getPath(), new HashMap<String, String>());
    }

    /**
     * Uses the uncached client; the raw HashMap is empty.
     */
    public Observable<BreakingNewsNavigationModel> getBreakingNewsConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(configurationModel.getBreakingNewsBaseUrl());
        return alveFenRestApi.getBreakingNews(configurationModel.getBreakingNewsPath(), new HashMap());
    }


    public Observable<NavigationModel> getFeaturedConfiguration(DataSourceModel.DataSource dataSource) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(dataSource.getBaseUrl());
        return alveFenRestApi.getHomeScreenNavigationConfiguration(dataSource.getPath(), new HashMap<String, String>());
    }

    /**
     * Videos, galleries and sound below take the uncached client, while schedule takes the cached
     * one.
     */
    public Observable<NavigationModel> getVideosConfiguration(DataSourceModel.DataSource dataSource) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(dataSource.getBaseUrl());
        return alveFenRestApi.getVideosConfiguration(dataSource.getPath(), new HashMap<String, String>());
    }

    public Observable<NavigationModel> getGalleriesConfiguration(DataSourceModel.DataSource dataSource) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(dataSource.getBaseUrl());
        return alveFenRestApi.getGalleriesConfiguration(dataSource.getPath(), new HashMap<String, String>());
    }

    /**
     * Overload of the ConfigurationModel version further down; both hit the same API method, with
     * the base URL and path taken from a different source.
     */
    public Observable<ScheduleModel> getScheduleConfiguration(DataSourceModel.DataSource dataSource) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(dataSource.getBaseUrl());
        return alveFenRestApi.getScheduleConfiguration(dataSource.getPath(), new HashMap<String, String>());
    }

    public Observable<SoundModel> getSoundConfiguration(DataSourceModel.DataSource dataSource) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(dataSource.getBaseUrl());
        return alveFenRestApi.getSoundConfiguration(dataSource.getPath(), new HashMap<String, String>());
    }

    /**
     * Cached client; the base URL and path come from the ConfigurationModel fetched by
     * getConfiguration.
     */
    public Observable<KillSwitchModel> getKillSwitchConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(configurationModel.getKillSwitchBaseUrl());
        return alveFenRestApi.getKillSwitch(configurationModel.getKillSwitchPath(), new HashMap<String, String>());
    }

    public Observable<ScheduleModel> getScheduleConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(configurationModel.getScheduleBaseUrl());
        return alveFenRestApi.getScheduleConfiguration(configurationModel.getSchedulePath(), new HashMap<String, String>());
    }

    /**
     * Segments, onboarding, sponsored content, shortcuts, weather cities and weather tab bar use
     * the uncached client. Top stories, home list, video list and home tab bar use the shared
     * cached one.
     */
    public Observable<SegmentsModel> getSegmentsConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(configurationModel.getSegmentsBaseUrl());
        return alveFenRestApi.getSegmentsConfiguration(configurationModel.getSegmentsPath(), new HashMap<String, String>());
    }

    public Observable<OnboardingModel> getOnboardingConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(configurationModel.getOnboardingBaseUrl());
        return alveFenRestApi.getOnboardingConfiguration(configurationModel.getOnboardingPath(), new HashMap<String, String>());
    }

    public Observable<SponsoredContentModel> getSponsoredContentConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(configurationModel.getSponsoredContentBaseUrl());
        return alveFenRestApi.getSponsoredContentConfiguration(configurationModel.getSponsoredContentPath(), new HashMap<String, String>());
    }

    public Observable<HomeTopStoriesNavigationModel> getHomeTopStoriesConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(configurationModel.getHomeTopStoriesBaseUrl());
        return alveFenRestApi.getHomeTopStories(configurationModel.getHomeTopStoriesPath(), new HashMap<String, String>());
    }

    public Observable<HomeListNavigationModel> getHomeListConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(configurationModel.getHomeListBaseUrl());
        return alveFenRestApi.getHomeList(configurationModel.getHomeListPath(), new HashMap<String, String>());
    }

    public Observable<VideoListNavigationModel> getVideoListConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(configurationModel.getVideoListBaseUrl());
        return alveFenRestApi.getVideoList(configurationModel.getVideoListPath(), new HashMap<String, String>());
    }

    public Observable<HomeTabBarNavigationModel> getHomeTabBarConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(configurationModel.getHomeTabBarBaseUrl());
        return alveFenRestApi.getHomeTabBar(configurationModel.getHomeTabBarPath(), new HashMap<String, String>());
    }

    public Observable<ShortcutsNavigationModel> getShortcutsConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(configurationModel.getShortcutsBaseUrl());
        return alveFenRestApi.getShortcuts(configurationModel.getShortcutsPath(), new HashMap<String, String>());
    }

    public Observable<WeatherCitiesModel> getWeatherCitiesConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(configurationModel.getWeatherCitiesBaseUrl());
        return alveFenRestApi.getWeatherCities(configurationModel.getWeatherCitiesPath(), new HashMap<String, String>());
    }

    public Observable<WeatherTabBarNavigationModel> getWeatherTabBarConfiguration(ConfigurationModel configurationModel) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(configurationModel.getWeatherTabBarBaseUrl());
        return alveFenRestApi.getWeatherTabBar(configurationModel.getWeatherTabBarPath(), new HashMap<String, String>());
    }

    /**
     * Reduces a news response to the media URL of its first entity.
     */
    public Observable<String> getMedleyImage(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getStories(restManagerConfig.getPath(), restManagerConfig.getQueryMap()).map(new Func1<NewsResponse, String>() {
            @Override
            public String call(NewsResponse response) {
                // An empty entities array throws ArrayIndexOutOfBoundsException here, which
                // RxJava's map delivers to the subscriber as onError.
                return response.entities[0].details.media_url;
            }
        });
    }

    /**
     * Emits only the first entity of the response; an empty array ends in onError, as in
     * getMedleyImage.
     */
    public Observable<Entities> getBrightcoveVideoFeed(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getStories(restManagerConfig.getPath(), restManagerConfig.getQueryMap()).map(new Func1<NewsResponse, Entities>() {
            @Override
            public Entities call(NewsResponse story) {
                return story.entities[0];
            }
        });
    }

    /**
     * Path and query map from the RestManagerConfig go through as given, on the uncached client.
     */
    public Observable<BrightcoveModel> getBrightcoveFeed(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getBrightcoveFeed(restManagerConfig.getPath(), restManagerConfig.getQueryMap());
    }

    public Observable<AnvatoModel> getAnvatoFeed(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getAnvatoFeed(restManagerConfig.getPath(), restManagerConfig.getQueryMap());
    }

    /**
     * Cached client, unlike getConfigFromServerTest, which builds an uncached one. The API method
     * takes no arguments, so restManagerConfig supplies only the base URL.
     */
    public Observable<ConfigResponse> getConfigFromServerProd(RestManagerConfig restManagerConfig) {
        Log.d("Service", "getConfigFromServerProd");
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getConfigFromServerProd();
    }

    public Observable<BrightcoveTokenResponse> getBrightcoveTokens(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getBrightcoveTokens();
    }

    /**
     * Only the endpoint of restManagerConfig is read; the request goes through the shared cached
     * client.
     */
    public Observable<KillSwitchResult> getKillswitchSettings(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createCMGConfigDigitalRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getKillswitchSettings();
    }

    public Observable<ConfigResponse> getConfigFromServerTest(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getConfigFromServerTest();
    }

    /**
     * restManagerConfig gives only the base URL; the next ten strings pass through in the same
     * order.
     */
    public Observable<TaboolaResult> getTabula(RestManagerConfig restManagerConfig, String t, String vt, String sn, String sizes, String devices, String numRec, String tmpl, String rON, String cs, String ver, String postId) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getTabula(t, vt, sn, sizes, devices, numRec, tmpl, rON, cs, ver);
    }

    public Observable<Object> postTabulaNotifyVisible(RestManagerConfig restManagerConfig, String topic, String pageUrl, String pageType, String userAgent) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.postTabulaNotifyVisible(topic, pageUrl, pageType, userAgent);
    }

    /**
     * This and the three methods below send only the query map; the config's path is not read.
     */
    public Observable<BreakingNewsResponse> getBreakingNews(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getBreakingNews(restManagerConfig.getQueryMap());
    }

    public Observable<WeatherVideoResponse> getWeatherVideo(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getWeatherVideo(restManagerConfig.getQueryMap());
    }

    public Observable<BrightcoveVideoResponse> getBrightcoveVideos(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getBrightcoveVideos(restManagerConfig.getQueryMap());
    }

    public Observable<BreakingNewsVideoResponse> getBreakingNewsVideo(RestManagerConfig restManagerConfig) {
        final AlveFenRestApi alveFenRestApi = createAlveFenRestApi(restManagerConfig.getEndpoint());
        return alveFenRestApi.getBreakingNewsVideo(restManagerConfig.getQueryMap());
    }

    /**
     * Builds a new OkHttpClient on every call, with no cache and none of the static interceptors,
     * so these requests always reach the network. Each timeout is five minutes.
     */
    private AlveFenRestApi createAlveFenRestApi(String endpoint) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.addInterceptor(httpLoggingInterceptor);
        okBuilder.connectTimeout(5, TimeUnit.MINUTES);
        okBuilder.readTimeout(5, TimeUnit.MINUTES);
        okBuilder.writeTimeout(5, TimeUnit.MINUTES);

        // The same two adapter classes are registered for both boxed and primitive types; Gson
        // picks its adapter by exact type, so a field declared as float and one declared as Float
        // each need their own entry.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Float.class, new DoubleTypeAdapter())
                .registerTypeAdapter(float.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .setLenient()
                .create();

        // Retrofit throws IllegalArgumentException when the base URL does not end in a slash, so
        // every endpoint passed in must end with one.
        return new Retrofit.Builder()
                .baseUrl(endpoint)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okBuilder.build())
                .build()
                .create(AlveFenRestApi.class);
    }

    /**
     * Reuses the static client, so these calls share its cache, logging and fallback interceptors.
     * The Gson here has no number adapters, only lenient parsing.
     */
    private AlveFenRestApi createCMGConfigDigitalRestApi(String endpoint) {
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        return new Retrofit.Builder()
                .baseUrl(endpoint)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(AlveFenRestApi.class);
    }


    /**
     * Inner, not static, so it needs an enclosing RestApiManager to create. Every request it
     * handles is sent with FORCE_CACHE: OkHttp answers from the cache, or with a 504 when nothing
     * is stored.
     */
    public class ForceCacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
            return chain.proceed(request);
        }
    }


    /**
     * Tries a cache-only copy of the request first.
     */
    private Response onOnIntercept(Interceptor.Chain chain) throws IOException {
        try {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            builder.cacheControl(CacheControl.FORCE_CACHE);
            return chain.proceed(builder.build());
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return chain.proceed(chain.request());
        }
    }


    private static HttpLoggingInterceptor provideHttpLoggingInterceptor() {
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs headers and full bodies of every request and response.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    /**
     * Reads the static cacheFolder, so the constructor sets it before calling this.
     */
    private static Cache providerCache() {
        if (cacheFolder != null) {
            Log.d("Service", "providerCache " + cacheFolder.getAbsolutePath());
            // The limit is in bytes: 2097152 = 2 × 1024 × 1024, or 2 MiB.
            return new Cache(cacheFolder, 2097152L);
        }
        Log.d("Service", "********************** cache folder was null ");
        // A null cache gives the client no disk cache, so the fallback in CacheInterceptor has
        // nothing to read.
        return null;
    }


    /**
     * Adds up the lengths of all files under dir, recursing into subfolders. A missing dir counts
     * as 0.
     */
    private static long dirSize(File dir) {
        if (dir.exists()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            // listFiles returns null when dir is a plain file or cannot be read, and that level
            // then counts as 0.
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        result += dirSize(fileList[i]);
                    } else {
                        result += fileList[i].length();
                    }
                }
            }
            return result; // return the file size
        }
        return 0;
    }
}
