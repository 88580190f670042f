/*
 * Declares the HTTP endpoints as a Retrofit interface, where Retrofit turns each method into a
 * request resolved against its base URL and parses the body into the named return type. Every call
 * returns an RxJava Observable, so nothing is sent until something subscribes, and each
 * subscription sends its own request. Most configuration methods share one shape: an
 * already-encoded relative path put into "{path}" plus an already-encoded query map. The caller's
 * arguments alone decide the request, and the return type only changes how the body is parsed.
 */
package com.alvefen.cms.service;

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
import com.alvefen.cms.entity.newsfeed.medley.NewsResponse;
import com.alvefen.cms.entity.schedule.ScheduleModel;
import com.alvefen.cms.entity.taboola.TaboolaResult;
import com.alvefen.cms.entity.weather.WeatherVideoResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AlveFenRestApi {

    /**
     * Fixed relative file names resolved against the base URL; the prod and test calls differ only
     * in the file fetched, and both parse into ConfigResponse.
     */
    @GET("menu.json")
    Observable<ConfigResponse> getConfigFromServerProd();

    @GET("menu-test.json")
    Observable<ConfigResponse> getConfigFromServerTest();

    /**
     * With encoded = true on both annotations, Retrofit inserts the path and query strings
     * verbatim, so a path such as "news/top/feed.json" keeps its slashes as segments instead of
     * becoming %2F. Callers must escape any reserved characters themselves.
     */
    @GET("{path}")
    Observable<NewsResponse> getStories(@Path(encoded = true, value = "path") String path, @QueryMap(encoded = true) Map<String, String> options);

    @GET("recommendations.get")
    Observable<TaboolaResult> getTabula(@Query("app.type") String appType,
                                        @Query("app.apikey") String apiKey,
                                        @Query("rec.count") String recCount,
                                        @Query("rec.type") String recType,
                                        @Query("rec.visible") String recVisible,
                                        @Query("source.type") String sourceType,
                                        @Query("source.id") String sourceID,
                                        @Query("source.url") String sourceURL,
                                        @Query("user.session") String userSession,
                                        @Query("source.placement") String sourcePlacement);

    /**
     * POST with no request body, so all data travels in the query string; the response is parsed
     * into a plain Object because its content is not modelled.
     */
    @POST("recommendations.notify-visible")
    Observable<Object> postTabulaNotifyVisible(@Query("app.type") String appType,
                                               @Query("app.apikey") String apiKey,
                                               @Query("response.id") String responseID,
                                               @Query("response.session") String responseSession);

    /**
     * The "." path resolves to the base URL's own directory, so only the query map varies between
     * calls. This overload differs from the path-based getBreakingNews below in parameters and
     * return type.
     */
    @GET(".")
    Observable<BreakingNewsResponse> getBreakingNews(@QueryMap(encoded = true) Map<String, String> options);

    /**
     * These three calls send the same request shape to "library" and differ only in the class the
     * response is parsed into, so the query map decides what comes back and the caller must pick
     * the matching method.
     */
    @GET ("library")
    Observable<BreakingNewsVideoResponse> getBreakingNewsVideo(@QueryMap(encoded = true) Map<String, String> options);

    @GET("library")
    Observable<WeatherVideoResponse> getWeatherVideo(@QueryMap(encoded = true) Map<String, String> map);

    @GET("library")
    Observable<BrightcoveVideoResponse> getBrightcoveVideos(@QueryMap(encoded = true) Map<String, String> options);

    /**
     * These POSTs carry no body and no parameters, and each subscription triggers a fresh request.
     */
    @POST("tokens.json")
    Observable<BrightcoveTokenResponse> getBrightcoveTokens();

    @POST("version.json")
    Observable<KillSwitchResult> getKillswitchSettings();


    /**
     * These five methods build identical requests and all parse into NavigationModel, so only the
     * caller's path and options separate, say, featured from gallery configuration.
     */
    @GET("{path}")
    Observable<NavigationModel> getNavigationConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<NavigationModel> getFeaturedConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<NavigationModel> getHomeScreenNavigationConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<NavigationModel> getGalleriesConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<NavigationModel> getVideosConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    /**
     * The remaining path-based calls follow the same pattern with their own model type. Retrofit
     * throws instead of sending if the map is null or holds a null key or value.
     */
    @GET("{path}")
    Observable<SoundModel> getSoundConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<KillSwitchModel> getKillSwitch(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<OnboardingModel> getOnboardingConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<ScheduleModel> getScheduleConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<BrightcoveModel> getBrightcoveFeed(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<AnvatoModel> getAnvatoFeed(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<DataSourceModel> getDatasources(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    /**
     * The only path-based call without a query map, so the URL is just the base URL joined with
     * menuDataUrl.
     */
    @GET("{path}")
    Observable<ConfigurationModel> getConfiguration(@Path(encoded = true, value = "path") String menuDataUrl);

    /**
     * Overload of getBreakingNews that reads a navigation model from a caller-supplied path
     * instead of the base URL's directory.
     */
    @GET("{path}")
    Observable<BreakingNewsNavigationModel> getBreakingNews(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<ShortcutsNavigationModel> getShortcuts(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<VideoListNavigationModel> getVideoList(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<HomeTopStoriesNavigationModel> getHomeTopStories(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<HomeListNavigationModel> getHomeList(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<HomeTabBarNavigationModel> getHomeTabBar(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<WeatherTabBarNavigationModel> getWeatherTabBar(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<SponsoredContentModel> getSponsoredContentConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    @GET("{path}")
    Observable<SegmentsModel> getSegmentsConfiguration(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);

    /**
     * A body that does not fit WeatherCitiesModel reaches the subscriber as an error rather than a
     * result.
     */
    @GET("{path}")
    Observable<WeatherCitiesModel> getWeatherCities(@Path(encoded = true, value = "path") String menuDataUrl, @QueryMap(encoded = true) Map<String, String> options);
}
