/*
 * Holds one shared set of app configuration models and loads them in stages through MappingManager
 * observables that run on the io scheduler and deliver on the Android main thread. An init call
 * stores the base URL, the configuration path and the per-section filenames, then subscribes to
 * the main configuration; onNext writes the base URL and a path built from each filename into the
 * received ConfigurationModel. onSuccess or onNewsConfigSuccess then subscribes to a composite
 * load, and onCompositeNext sorts its items into fields. onCompositeSuccess starts the home screen
 * and sound loads, and onHomeScreenSuccess starts the featured load. Each success and failure
 * handler ends by unsubscribing its own subscription, and getters expose whatever the stages have
 * stored so far.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigurationModel;
import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.KillSwitchModel;
import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.config.OnboardingModel;
import com.alvefen.cms.entity.config.SegmentsModel;
import com.alvefen.cms.entity.config.SoundModel;
import com.alvefen.cms.entity.config.SponsoredContentModel;
import com.alvefen.cms.entity.config.WeatherCitiesModel;
import com.alvefen.cms.entity.schedule.ScheduleModel;
import com.alvefen.cms.event.CompositeConfigurationFailureEvent;
import com.alvefen.cms.event.CompositeConfigurationRequestCompleteEvent;
import com.alvefen.cms.event.ConfigurationAnalyticsEvent;
import com.alvefen.cms.event.FeaturedConfigurationRequestCompleteEvent;
import com.alvefen.cms.event.HomeScreenConfigurationRequestCompleteEvent;
import com.alvefen.cms.event.SoundConfigurationRequestCompleteEvent;

import java.io.File;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A single shared instance is reached through getInstance. Its model fields fill in as each load
 * stage delivers, so any getter may return null until the stage that sets it has run.
 */
public class ConfigurationManager {
    /**
     * Shared instance, created lazily by getInstance and replaceable through setInstance.
     */
    private static ConfigurationManager configurationManager;
    /**
     * Subscription to the main configuration load. Each init call replaces it, and onFailure,
     * onSuccess and onNewsConfigSuccess unsubscribe it.
     */
    private Subscription configurationSuscription;
    private ConfigurationModel configurationModel;
    private Subscription homeScreenSubscription;
    private Subscription soundSubscription;
    private NavigationModel navigationModel;
    private String configurationBaseUrl;
    private SoundModel soundModel;
    private NavigationModel homeScreenNavigationModel;
    private DataSourceModel dataSourceModel;
    private KillSwitchModel killSwitchModel;
    private String configurationPath;
    private NavigationModel featuredNavigationModel;
    private Subscription featuredSubsription;
    /**
     * Subscription to the composite load started by onSuccess or onNewsConfigSuccess. The
     * composite failure and success handlers unsubscribe it.
     */
    private Subscription compositeSubscription;
    private NavigationModel homeTopStoriesNavigationModel;
    private NavigationModel homeListNavigationModel;
    private NavigationModel videoNavigationModel;
    private NavigationModel homeTabBarNavigationModel;
    private NavigationModel shortcutsNavigationModel;
    private WeatherCitiesModel weatherCitiesModel;
    private NavigationModel weatherTabBarNavigationModel;
    private ScheduleModel scheduleModel;
    private NavigationModel breakingNewsNavigationModel;
    private SegmentsModel segmentsModel;
    private OnboardingModel onboardingModel;
    private SponsoredContentModel sponsoredContentModel;
    /**
     * Rebuilt as a new map on every sendGA360Event call, so each posted analytics event holds its
     * own map and never one that a later call changes.
     */
    private HashMap<String, String> valuesMap;
    /**
     * Wall-clock milliseconds. Only initNewsAppAsync sets startTime, so after initAsync alone the
     * measured span starts from the last news init, or from 0.
     */
    private long startTime = 0;
    private long endtime = 0;
    /**
     * Milliseconds between the news init and main configuration success. For example, a start of
     * 1000 and an end of 1450 give 450.
     */
    private long totalTime = 0;

    /**
     * Filenames appended to the configuration directory in onNext. Only initNewsAppAsync sets
     * them, and only the longer overload sets videoListFilename.
     */
    private String homeTopStoriesFilename;
    private String homeListFilename;
    private String homeTabBarFilename;
    private String shortcutsFilename;
    private String weatherCitiesFilename;
    private String weatherTabBarFilename;
    private String scheduleFilename;
    private String breakingNewsFilename;
    private String segmentsFilename;
    private String onboardingFilename;
    private String sponsoredContentFilename;
    private String videoListFilename;


    /**
     * Creates the instance on the first call and returns the same one after that, until
     * setInstance replaces it.
     */
    public static ConfigurationManager getInstance() {
        if (configurationManager == null) {
            configurationManager = new ConfigurationManager();
        }
        return configurationManager;
    }

    /**
     * Replaces the shared instance and returns it. Passing null makes the next getInstance build a
     * fresh instance.
     */
    public static ConfigurationManager setInstance(ConfigurationManager configurationManager) {
        ConfigurationManager.configurationManager = configurationManager;
        return ConfigurationManager.configurationManager;
    }

    /**
     * Stores the base URL and path, then starts the main configuration load and returns this for
     * chaining. It sets none of the section filenames, so on a fresh instance the paths that
     * onNext builds end in the text "null", because Java string concatenation renders a null
     * reference that way.
     */
    public ConfigurationManager initAsync(String baseUrl, String path, File folder) {
        this.configurationBaseUrl = baseUrl;
        this.configurationPath = path;
        // The observable is built on the io scheduler and delivered on the main thread, and each
        // emitted model is passed to onNext.
        configurationSuscription = MappingManager.getInstance(folder).getConfiguration(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((configurationModel) -> {
            this.onNext(configurationModel);
        }, ConfigurationManagerLambda4.lambdaFactory$(this), ConfigurationManagerLambda5.lambdaFactory$(this));
        return this;
    }


    /**
     * Records the start time and stores the base URL, the path and every section filename before
     * subscribing. The filenames must be in place before any item reaches onNext, which reads them
     * when it builds the section paths.
     */
    public ConfigurationManager initNewsAppAsync(String baseUrl, String path, String homeTopStoriesFilename, String homeListFilename, String homeTabBarFilename, String shortcutsFilename, String weatherCitiesFilename, String weatherTabBarFilename, String scheduleFilename, String breakingNewsFilename, String segmentsFilename, String onboardingFilename, String sponsoredContentFilename, File folder) {
        startTime = System.currentTimeMillis();
        this.configurationBaseUrl = baseUrl;
        this.configurationPath = path;

        this.homeTopStoriesFilename = homeTopStoriesFilename;
        this.homeListFilename = homeListFilename;
        this.homeTabBarFilename = homeTabBarFilename;
        this.shortcutsFilename = shortcutsFilename;
        this.weatherCitiesFilename = weatherCitiesFilename;
        this.weatherTabBarFilename = weatherTabBarFilename;
        this.scheduleFilename = scheduleFilename;
        this.breakingNewsFilename = breakingNewsFilename;
        this.segmentsFilename = segmentsFilename;
        this.onboardingFilename = onboardingFilename;
        this.sponsoredContentFilename = sponsoredContentFilename;
        // Starts the main configuration load with the same scheduling as initAsync and keeps the
        // subscription so a later handler can cancel it.
        configurationSuscription = MappingManager.getInstance(folder).getConfiguration(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ConfigurationManagerLambda6.lambdaFactory$(this), ConfigurationManagerLambda7.lambdaFactory$(this), ConfigurationManagerLambda8.lambdaFactory$(this));
        return this;
    }



    /**
     * Sets the video filename first and then delegates, so onNext sees it. The shorter overload
     * never clears this field, so a value from an earlier call stays in effect.
     */
    public ConfigurationManager initNewsAppAsync(String baseUrl, String path, String homeTopStoriesFilename, String homeListFilename, String homeTabBarFilename, String shortcutsFilename, String weatherCitiesFilename, String weatherTabBarFilename, String scheduleFilename, String breakingNewsFilename, String segmentsFilename, String onboardingFilename, String sponsoredContentFilename,String videoFilename, File folder) {
        this.videoListFilename = videoFilename;
        return this.initNewsAppAsync(baseUrl, path, homeTopStoriesFilename, homeListFilename, homeTabBarFilename, shortcutsFilename, weatherCitiesFilename, weatherTabBarFilename, scheduleFilename, breakingNewsFilename, segmentsFilename, onboardingFilename, sponsoredContentFilename, folder);
    }

    /**
     * Main-stage failure handler: prints the message, posts a sticky failure event, sends an
     * analytics event and stops the main load. It posts the same event type as onCompositeFailure,
     * so listeners cannot tell the two stages apart by type.
     */
    final void onFailure(Throwable throwable) {
        System.out.println(throwable.getMessage());
        EventBus.getDefault().postSticky(new CompositeConfigurationFailureEvent(throwable));
        sendGA360Event("app: config: config load failure, Error - " + throwable.getMessage());
        configurationSuscription.unsubscribe();
    }

    /**
     * Keeps the received model and fills in a base URL and path for each section. Each path is the
     * configuration path with "configuration.json" removed, followed by the section filename.
     */
    final void onNext(ConfigurationModel configurationModel) {
        this.configurationModel = configurationModel;
        this.configurationModel.setHomeTopStoriesBaseUrl(this.configurationBaseUrl);
        // For example, "cms/v2/configuration.json" with "top.json" gives "cms/v2/top.json". If the
        // path lacks that name it stays whole, so "cms/v2" gives "cms/v2top.json".
        this.configurationModel.setHomeTopStoriesPath(this.configurationPath.replace("configuration.json", "") + this.homeTopStoriesFilename);
        this.configurationModel.setHomeListBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setHomeListPath(this.configurationPath.replace("configuration.json", "") + this.homeListFilename);
        this.configurationModel.setHomeTabBarBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setHomeTabBarPath(this.configurationPath.replace("configuration.json", "") + this.homeTabBarFilename);
        this.configurationModel.setShortcutsBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setShortcutsPath(this.configurationPath.replace("configuration.json", "") + this.shortcutsFilename);
        this.configurationModel.setWeatherCitiesBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setWeatherCitiesPath(this.configurationPath.replace("configuration.json", "") + this.weatherCitiesFilename);
        this.configurationModel.setWeatherTabBarBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setWeatherTabBarPath(this.configurationPath.replace("configuration.json", "") + this.weatherTabBarFilename);
        this.configurationModel.setScheduleBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setSchedulePath(this.configurationPath.replace("configuration.json", "") + this.scheduleFilename);
        this.configurationModel.setBreakingNewsBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setBreakingNewsPath(this.configurationPath.replace("configuration.json", "") + this.breakingNewsFilename);
        this.configurationModel.setSegmentsBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setSegmentsPath(this.configurationPath.replace("configuration.json", "") + this.segmentsFilename);
        this.configurationModel.setOnboardingBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setOnboardingPath(this.configurationPath.replace("configuration.json", "") + this.onboardingFilename);
        this.configurationModel.setSponsoredContentBaseUrl(this.configurationBaseUrl);
        this.configurationModel.setSponsoredContentPath(this.configurationPath.replace("configuration.json", "") + this.sponsoredContentFilename);

        // The video path and base URL are set only for a non-null, non-empty filename; otherwise
        // the model keeps its own video values.
        if(this.videoListFilename!=null && !this.videoListFilename.isEmpty()) {
            this.configurationModel.setVideoListPath(this.configurationPath.replace("configuration.json", "") + this.videoListFilename);
            this.configurationModel.setVideoListBaseUrl(this.configurationBaseUrl);
        }

    }

    /**
     * Records the elapsed time and starts the news composite load. Errors go to onCompositeFailure
     * and completion goes to onCompositeSuccess.
     */
    final void onNewsConfigSuccess() {
        endtime = System.currentTimeMillis();
        // Elapsed time runs from the initNewsAppAsync start to this point.
        totalTime = endtime - startTime;

        compositeSubscription = MappingManager.getInstance().getAllNewsAppConfigurations(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ConfigurationManagerLambda9.lambdaFactory$(this), (throwable) -> {
            this.onCompositeFailure(throwable);
        }, () -> {
            this.onCompositeSuccess();
        });
        // The main subscription is cancelled only after the composite load has been started.
        configurationSuscription.unsubscribe();
    }

    /**
     * Same timing as onNewsConfigSuccess, but it subscribes to getAllConfigurations and sends each
     * emitted item to onCompositeNext.
     */
    final void onSuccess() {
        endtime = System.currentTimeMillis();
        totalTime = endtime - startTime;

        compositeSubscription = MappingManager.getInstance().getAllConfigurations(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((object) -> {
            this.onCompositeNext(object);
        }, ConfigurationManagerLambda13.lambdaFactory$(this), ConfigurationManagerLambda14.lambdaFactory$(this));
        configurationSuscription.unsubscribe();
    }

    /**
     * Prints the message, sends analytics, posts a sticky failure event and stops the composite
     * load. No home screen, sound or featured load starts after this.
     */
    final void onCompositeFailure(Throwable throwable) {
        System.out.println(throwable.getMessage());
        sendGA360Event("app: config: config composite load failure, Error - " + throwable.getMessage());
        EventBus.getDefault().postSticky(new CompositeConfigurationFailureEvent(throwable));
        compositeSubscription.unsubscribe();
    }

    /**
     * Posts the sticky completion event first, so late subscribers still receive it, then starts
     * the home screen and sound loads in parallel. Both loads use the io scheduler with
     * main-thread delivery.
     */
    final void onCompositeSuccess() {
        EventBus.getDefault().postSticky(new CompositeConfigurationRequestCompleteEvent());
        homeScreenSubscription = MappingManager.getInstance().getHomeScreenConfiguration().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ConfigurationManagerLambda15.lambdaFactory$(this), ConfigurationManagerLambda16.lambdaFactory$(this), ConfigurationManagerLambda17.lambdaFactory$(this));
        // The cast on null picks the MappingManagerConfig overload of getInstance, since a bare
        // null would also fit the File overload.
        soundSubscription = MappingManager.getInstance((MappingManagerConfig) null).getSoundConfiguration().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ConfigurationManagerLambda18.lambdaFactory$(this), ConfigurationManagerLambda19.lambdaFactory$(this), ConfigurationManagerLambda20.lambdaFactory$(this));
        compositeSubscription.unsubscribe();
    }


    /**
     * Sorts one composite item into its field, testing in order so the first match wins. A null
     * item fails both instanceof tests and then throws at getClass.
     */
    final void onCompositeNext(Object object) {

        if (object instanceof DataSourceModel) {
            this.dataSourceModel = ((DataSourceModel) object);
        } else if (object instanceof KillSwitchModel) {
            this.killSwitchModel = ((KillSwitchModel) object);
        } else if(object.getClass().toString().contains("HomeTopStoriesNavigationModel")) {
            this.homeTopStoriesNavigationModel = ((NavigationModel) object);
        } else if(object.getClass().toString().contains("HomeListNavigationModel")) {
            this.homeListNavigationModel = ((NavigationModel) object);
        } else if(object.getClass().toString().contains("HomeTabBarNavigationModel")) {
            this.homeTabBarNavigationModel = ((NavigationModel) object);
        } else if(object.getClass().toString().contains("ShortcutsNavigationModel")) {
            this.shortcutsNavigationModel = ((NavigationModel) object);
        } else if(object.getClass().toString().contains("WeatherTabBarNavigationModel")) {
            this.weatherTabBarNavigationModel = ((NavigationModel) object);
        } else if(object.getClass().toString().contains("BreakingNewsNavigationModel")) {
            this.breakingNewsNavigationModel = ((NavigationModel) object);
        } else if(object.getClass().toString().contains("OnboardingModel")) {
            this.onboardingModel = ((OnboardingModel) object);
        }else if(object.getClass().toString().contains("VideoListNavigationModel")) {
            this.videoNavigationModel = ((NavigationModel) object);
        } else if (object instanceof NavigationModel) {
            this.navigationModel = ((NavigationModel) object);
        } else if (object instanceof WeatherCitiesModel) {
            this.weatherCitiesModel = ((WeatherCitiesModel) object);
        } else if (object instanceof ScheduleModel) {
            this.scheduleModel = ((ScheduleModel) object);
        }else if (object instanceof SponsoredContentModel) {
            this.sponsoredContentModel = ((SponsoredContentModel) object);
        }
        else if (object instanceof SegmentsModel) {
            this.segmentsModel = ((SegmentsModel) object);
        }

    }

    /**
     * Sends analytics, prints the message and stops the home screen load. It posts no event, so
     * the featured load never starts.
     */
    final void onHomeScreenFailure(Throwable throwable) {
        sendGA360Event("app: config: config homescreen load failure, Error - " + throwable.getMessage());
        System.out.println(throwable.getMessage());
        homeScreenSubscription.unsubscribe();
    }

    /**
     * Starts the featured load before posting the home screen completion event and cancelling its
     * own subscription.
     */
    final void onHomeScreenSuccess() {
        featuredSubsription = MappingManager.getInstance((MappingManagerConfig) null).getFeaturedConfiguration().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ConfigurationManagerLambda21.lambdaFactory$(this), ConfigurationManagerLambda22.lambdaFactory$(this), ConfigurationManagerLambda23.lambdaFactory$(this));
        EventBus.getDefault().postSticky(new HomeScreenConfigurationRequestCompleteEvent());
        homeScreenSubscription.unsubscribe();
    }

    /**
     * Keeps the featured navigation model. An item of any other type throws ClassCastException.
     */
    final void onFeaturedNext(Object object) {
        this.featuredNavigationModel = ((NavigationModel) object);
    }

    /**
     * Prints the message and stops the featured load, with no event or analytics.
     */
    final void onFeaturedFailure(Throwable throwable) {
        System.out.println(throwable.getMessage());
        featuredSubsription.unsubscribe();
    }

    /**
     * Posts a sticky event so screens that register later still learn that featured configuration
     * is ready.
     */
    final void onFeaturedSuccess() {
        EventBus.getDefault().postSticky(new FeaturedConfigurationRequestCompleteEvent());
        featuredSubsription.unsubscribe();
    }

    /**
     * Keeps the sound model. A non-SoundModel item throws ClassCastException.
     */
    final void onSoundNext(Object object) {
        this.soundModel = ((SoundModel) object);
    }

    /**
     * Analytics are sent only for connection, interrupted-IO (which includes
     * SocketTimeoutException) and SSL failures. Any other error is only printed, and no event is
     * posted in either case.
     */
    final void onSoundFailure(Throwable throwable) {
        if (throwable instanceof ConnectException || throwable instanceof InterruptedIOException || throwable instanceof SSLException) {
            sendGA360Event("app: config: sound config load failure, Error - " + throwable.getMessage());
        }
        System.out.println(throwable.getMessage());
        soundSubscription.unsubscribe();
    }

    /**
     * Sends success analytics, then a sticky completion event, then stops the sound load.
     */
    final void onSoundSuccess() {
        sendGA360Event("app: config: sound config load success");
        EventBus.getDefault().postSticky(new SoundConfigurationRequestCompleteEvent());
        soundSubscription.unsubscribe();
    }


    /**
     * Keeps the home screen model. A non-NavigationModel item throws ClassCastException.
     */
    final void onHomeScreenNext(Object object) {
        this.homeScreenNavigationModel = ((NavigationModel) object);
    }

    public ConfigurationModel getConfigurationModel() {
        return configurationModel;
    }

    /**
     * Setters up to setShortcutsNavigationModel return this so calls can be chained. The later
     * setters return nothing.
     */
    public ConfigurationManager setConfigurationModel(ConfigurationModel configurationModel) {
        this.configurationModel = configurationModel;
        return this;
    }

    public String getConfigurationBaseUrl() {
        return configurationBaseUrl;
    }

    public ConfigurationManager setConfigurationBaseUrl(String configurationBaseUrl) {
        this.configurationBaseUrl = configurationBaseUrl;
        return this;
    }

    public NavigationModel getNavigationModel() {
        return navigationModel;
    }

    public ConfigurationManager setNavigationModel(NavigationModel navigationModel) {
        this.navigationModel = navigationModel;
        return this;
    }
    public NavigationModel getHomeScreenNavigationModel() {
        return homeScreenNavigationModel;
    }

    public ConfigurationManager setHomeScreenNavigationModel(NavigationModel navigationModel) {
        this.homeScreenNavigationModel = navigationModel;
        return this;
    }
    public KillSwitchModel getKillSwitchModel() {
        return killSwitchModel;
    }

    public ConfigurationManager setKillSwitchModel(KillSwitchModel killSwitchModel) {
        this.killSwitchModel = killSwitchModel;
        return this;
    }

    public DataSourceModel getDataSourceModel() {
        return dataSourceModel;
    }

    public ConfigurationManager setDataSourceModel(DataSourceModel dataSourceModel) {
        this.dataSourceModel = dataSourceModel;
        return this;
    }

    public SoundModel getSoundModel() {
        return soundModel;
    }

    public ConfigurationManager setSoundModel(SoundModel soundModel) {
        this.soundModel = soundModel;
        return this;
    }

    public String getConfigurationPath() {
        return configurationPath;
    }

    public ConfigurationManager setConfigurationPath(String configurationPath) {
        this.configurationPath = configurationPath;
        return this;
    }

    /**
     * True only when the data source, general navigation, main configuration and kill switch
     * models are all non-null. These come from the main and composite stages, and the other models
     * are not checked.
     */
    public boolean isDataAvailible() {

        return this.getDataSourceModel() != null
                && this.getNavigationModel() != null
                && this.configurationModel != null
                && this.getKillSwitchModel() != null;
    }

    public NavigationModel getFeaturedNavigationModel() {
        return featuredNavigationModel;
    }

    public ConfigurationManager setFeaturedNavigationModel(NavigationModel featuredNavigationModel) {
        this.featuredNavigationModel = featuredNavigationModel;
        return this;
    }

    public NavigationModel getHomeTopStoriesNavigationModel() {
        return homeTopStoriesNavigationModel;
    }

    public ConfigurationManager setHomeTopStoriesNavigationModel(NavigationModel homeTopStoriesNavigationModel) {
        this.homeTopStoriesNavigationModel = homeTopStoriesNavigationModel;
        return this;
    }

    public NavigationModel getHomeListNavigationModel() {
        return homeListNavigationModel;
    }

    public NavigationModel getVideoListNavigationModel() {
        return videoNavigationModel;
    }

    public ConfigurationManager setHomeListNavigationModel(NavigationModel homeListNavigationModel) {
        this.homeListNavigationModel = homeListNavigationModel;
        return this;
    }

    public NavigationModel getHomeTabBarNavigationModel() {
        return homeTabBarNavigationModel;
    }

    public ConfigurationManager setHomeTabBarNavigationModel(NavigationModel homeTabBarNavigationModel) {
        this.homeTabBarNavigationModel = homeTabBarNavigationModel;
        return this;
    }

    public NavigationModel getShortcutsNavigationModel() {
        return shortcutsNavigationModel;
    }

    public ConfigurationManager setShortcutsNavigationModel(NavigationModel shortcutsNavigationModel) {
        this.shortcutsNavigationModel = shortcutsNavigationModel;
        return this;
    }

    public WeatherCitiesModel getWeatherCitiesModel() {
        return weatherCitiesModel;
    }

    public void setWeatherCitiesModel(WeatherCitiesModel weatherCitiesModel) {
        this.weatherCitiesModel = weatherCitiesModel;
    }

    public NavigationModel getWeatherTabBarNavigationModel() {
        return weatherTabBarNavigationModel;
    }

    public void setWeatherTabBarNavigationModel(NavigationModel weatherTabBarNavigationModel) {
        this.weatherTabBarNavigationModel = weatherTabBarNavigationModel;
    }

    public ScheduleModel getScheduleModel() {
        return scheduleModel;
    }

    public void setScheduleModel(ScheduleModel scheduleModel) {
        this.scheduleModel = scheduleModel;
    }

    public NavigationModel getBreakingNewsNavigationModel() {
        return breakingNewsNavigationModel;
    }

    public void setBreakingNewsNavigationModel(NavigationModel breakingNewsNavigationModel) {
        this.breakingNewsNavigationModel = breakingNewsNavigationModel;
    }

    /**
     * True only when both the base URL and the path are null. Setting either one, through an init
     * call or a setter, makes it false.
     */
    public boolean isStale(){
        if(configurationBaseUrl == null && configurationPath == null){
            return true;
        }
        return false;
    }

    public SegmentsModel getSegmentsModel() {
        return segmentsModel;
    }

    public void setSegmentsModel(SegmentsModel segmentsModel) {
        this.segmentsModel = segmentsModel;
    }

    public OnboardingModel getOnboardingModel() {
        return onboardingModel;
    }

    public void setOnboardingModel(OnboardingModel onboardingModel) {
        this.onboardingModel = onboardingModel;
    }

    public SponsoredContentModel getSponsoredContentModel() {
        return sponsoredContentModel;
    }

    public void setSponsoredContentModel(SponsoredContentModel sponsoredContentModel) {
        this.sponsoredContentModel = sponsoredContentModel;
    }

    /**
     * Posts a non-sticky analytics event with the text under "&ea" and a fixed category under
     * "&ec". Only subscribers registered at the moment of posting receive it.
     */
    private void sendGA360Event(String event) {
        valuesMap = new HashMap<String, String>();
        valuesMap.put("&ea", event);
        valuesMap.put("&ec", "config: startup");
        EventBus.getDefault().post(new ConfigurationAnalyticsEvent(1, valuesMap));
    }

    /**
     * Set only by the initNewsAppAsync overload that takes a video filename. It is null otherwise.
     */
    public String getVideoListFilename() {
        return videoListFilename;
    }

    /**
     * Always returns null.
     */
    public MappingManagerConfig createMappingManagerConfig(){
        return null;
    }
}
