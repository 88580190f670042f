/*
 * Carries the app's remote settings as Gson reads them from one JSON object, with every value kept
 * as a String, so callers must parse any number or on/off value they need. Most endpoints arrive
 * split into a base-URL field and a path field. Other fields hold ad tags, feed names and display
 * settings. Fields with @SerializedName take their snake_case key from the annotation, while the
 * fields declared after the kill-switch accessors have none and match keys spelled like the Java
 * names. Accessors only read and write fields, with no validation, joining or defaults, so an
 * absent key leaves the field null.
 */
package com.alvefen.cms.entity.config;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so a new instance starts with every field null and holds only what
 * Gson or the setters put in.
 */
public class ConfigurationModel
{

    /**
     * Gson matches the key string in the annotation, not the field name. A field can be renamed
     * freely, but changing the key breaks reading documents that use the old one.
     */
    @SerializedName("data_source_base_url")
    private String dataSourceBaseUrl;

    @SerializedName("data_source_path")
    private String dataSourcePath;

    /**
     * Navigation, home-screen navigation, sound and kill-switch settings repeat the data-source
     * pattern of one base URL field plus one path field, each under its own key.
     */
    @SerializedName("navigation_configuration_base_url")
    private String navigationConfigurationBaseUrl;

    @SerializedName("navigation_configuration_path")
    private String navigationConfigurationPath;

    @SerializedName("homescreen_navigation_configuration_base_url")
    private String homeScreenNavigationConfigurationBaseUrl;

    @SerializedName("homescreen_navigation_configuration_path")
    private String homeScreenNavigationConfigurationPath;

    @SerializedName("sound_configuration_base_url")
    private String soundConfigurationBaseUrl;

    @SerializedName("sound_configuration_path")
    private String soundConfigurationPath;

    @SerializedName("kill_switch_base_url")
    private String killSwitchBaseUrl;

    @SerializedName("kill_switch_path")
    private String killSwitchPath;

    /**
     * Raw text even where the value reads as a setting; an absent key gives null, not false or
     * zero, so callers must handle that case when parsing.
     */
    @SerializedName("taboola_infinite_scroll")
    private String taboolaInfiniteScroll;

    @SerializedName("display_app_rating")
    private String displayAppRating;

    /**
     * The key is display_app_count but the field and accessors say RatingCount, so trace this
     * value by the key when matching it to the JSON.
     */
    @SerializedName("display_app_count")
    private String displayAppRatingCount;

    @SerializedName("pre_roll_url")
    private String preRollUrl;

    /**
     * Key pre_roll_url_live is read into preRollLiveAdTag; the names differ, so search by the key
     * string.
     */
    @SerializedName("pre_roll_url_live")
    private String preRollLiveAdTag;

    @SerializedName("rec_feed_name")
    private String recFeedName;

    /**
     * Only a getter is declared for this field, so outside Gson reading it cannot be changed
     * through the class.
     */
    @SerializedName("video_autoplay_default")
    private String videoAutoplayDefault;

    @SerializedName("gallery_interstitial_slot")
    private String galleryInterstitialSlot;

    /**
     * Stored as text; turning it into a number is the caller's job, including deciding what to do
     * with null or non-numeric content.
     */
    @SerializedName("rec_refresh_rate")
    private String recRefreshRate;

    @SerializedName("gallery_interstitial_ad_tag")
    private String galleryInterstitialAdTag;

    @SerializedName("live_auto_start")
    private String liveAutoStart;

    /**
     * Key live_schedule lands in liveScheduleUrl, whose name adds Url.
     */
    @SerializedName("live_schedule")
    private String liveScheduleUrl;

    public String getRecFeedName() {
        return recFeedName;
    }

    /**
     * Returns void, unlike the ConfigurationModel-returning setters that follow, so it cannot sit
     * inside a call chain.
     */
    public void setRecFeedName(String recFeedName) {
        this.recFeedName = recFeedName;
    }

    public String getDataSourceBaseUrl()
    {
        return dataSourceBaseUrl;
    }

    /**
     * Returns this so setters can be chained, as in
     * model.setDataSourceBaseUrl(a).setDataSourcePath(b); any void-returning setter in the class
     * ends such a chain.
     */
    public ConfigurationModel setDataSourceBaseUrl(String dataSourceBaseUrl)
    {
        this.dataSourceBaseUrl = dataSourceBaseUrl;

        return this;
    }

    public String getDataSourcePath()
    {
        return dataSourcePath;
    }

    public ConfigurationModel setDataSourcePath(String dataSourcePath)
    {
        this.dataSourcePath = dataSourcePath;

        return this;
    }

    public String getNavigationConfigurationBaseUrl()
    {
        return navigationConfigurationBaseUrl;
    }

    public ConfigurationModel setNavigationConfigurationBaseUrl(String navigationConfigurationBaseUrl)
    {
        this.navigationConfigurationBaseUrl = navigationConfigurationBaseUrl;

        return this;
    }

    public String getNavigationConfigurationPath()
    {
        return navigationConfigurationPath;
    }

    public ConfigurationModel setNavigationConfigurationPath(String navigationConfigurationPath)
    {
        this.navigationConfigurationPath = navigationConfigurationPath;

        return this;
    }

    /**
     * Value of homescreen_navigation_configuration_base_url; the JSON key is spelled homescreen
     * while the accessor says HomeScreen.
     */
    public String getHomeScreenNavigationConfigurationBaseUrl()
    {
        return homeScreenNavigationConfigurationBaseUrl;
    }

    public ConfigurationModel setHomeScreenNavigationConfigurationBaseUrl(String homeScreenNavigationConfigurationBaseUrl)
    {
        this.homeScreenNavigationConfigurationBaseUrl = homeScreenNavigationConfigurationBaseUrl;

        return this;
    }

    public String getHomeScreenNavigationConfigurationPath()
    {
        return homeScreenNavigationConfigurationPath;
    }

    public ConfigurationModel setHomeScreenNavigationConfigurationPath(String homeScreenNavigationConfigurationPath)
    {
        this.homeScreenNavigationConfigurationPath = homeScreenNavigationConfigurationPath;

        return this;
    }

    public String getSoundConfigurationBaseUrl()
    {
        return soundConfigurationBaseUrl;
    }

    public ConfigurationModel setSoundConfigurationBaseUrl(String soundConfigurationBaseUrl)
    {
        this.soundConfigurationBaseUrl = soundConfigurationBaseUrl;

        return this;
    }

    public String getSoundConfigurationPath()
    {
        return soundConfigurationPath;
    }

    public ConfigurationModel setSoundConfigurationPath(String soundConfigurationPath)
    {
        this.soundConfigurationPath = soundConfigurationPath;

        return this;
    }

    /**
     * Kill-switch base URL; its path accessors come later, after the ad settings, but pair with
     * this one.
     */
    public String getKillSwitchBaseUrl()
    {
        return killSwitchBaseUrl;
    }

    public ConfigurationModel setKillSwitchBaseUrl(String killSwitchBaseUrl)
    {
        this.killSwitchBaseUrl = killSwitchBaseUrl;

        return this;
    }

    /**
     * Returns the raw text from taboola_infinite_scroll; null if the key is missing, since no
     * default is assigned.
     */
    public String getTaboolaInfiniteScroll() {
        return taboolaInfiniteScroll;
    }

    public void setTaboolaInfiniteScroll(String taboolaInfiniteScroll) {
        this.taboolaInfiniteScroll = taboolaInfiniteScroll;
    }

    public String getDisplayAppRating() {
        return displayAppRating;
    }

    public void setDisplayAppRating(String displayAppRating) {
        this.displayAppRating = displayAppRating;
    }

    public String getDisplayAppRatingCount() {
        return displayAppRatingCount;
    }

    public void setDisplayAppRatingCount(String displayAppRatingCount) {
        this.displayAppRatingCount = displayAppRatingCount;
    }

    public String getPreRollUrl() {
        return preRollUrl;
    }

    public void setPreRollUrl(String preRollUrl) {
        this.preRollUrl = preRollUrl;
    }

    /**
     * Returns the value from the pre_roll_url_live key, not from pre_roll_url, which getPreRollUrl
     * returns.
     */
    public String getPreRollLiveAdTag() {
        return preRollLiveAdTag;
    }

    public void setPreRollLiveAdTag(String preRollLiveAdTag) {
        this.preRollLiveAdTag = preRollLiveAdTag;
    }

    public String getKillSwitchPath()
    {
        return killSwitchPath;
    }

    public ConfigurationModel setKillSwitchPath(String killSwitchPath)
    {
        this.killSwitchPath = killSwitchPath;

        return this;
    }

    private String homeTopStoriesBaseUrl;
    private String homeTopStoriesPath;
    private String homeListBaseUrl;
    private String homeListPath;
    private String videoListBaseUrl;
    private String videoListPath;
    private String homeTabBarBaseUrl;
    private String homeTabBarPath;
    private String shortcutsBaseUrl;
    private String shortcutsPath;
    private String weatherCitiesBaseUrl;
    private String weatherCitiesPath;
    private String weatherTabBarBaseUrl;
    private String weatherTabBarPath;
    private String scheduleBaseUrl;
    private String schedulePath;
    private String breakingNewsBaseUrl;
    private String breakingNewsPath;
    private String segmentsBaseUrl;
    private String segmentsPath;
    private String onboardingBaseUrl;
    private String onboardingPath;
    private String sponsoredContentBaseUrl;
    private String sponsoredContentPath;


    /**
     * Reads a field filled from the homeTopStoriesBaseUrl key, not a snake_case one.
     */
    public String getHomeTopStoriesBaseUrl()
    {
        return homeTopStoriesBaseUrl;
    }

    /**
     * Chainable like the other model-returning setters; setHomeTopStoriesPath can follow it
     * directly.
     */
    public ConfigurationModel setHomeTopStoriesBaseUrl(String homeTopStoriesBaseUrl)
    {
        this.homeTopStoriesBaseUrl = homeTopStoriesBaseUrl;

        return this;
    }

    public String getHomeTopStoriesPath()
    {
        return homeTopStoriesPath;
    }

    public ConfigurationModel setHomeTopStoriesPath(String homeTopStoriesPath)
    {
        this.homeTopStoriesPath = homeTopStoriesPath;

        return this;
    }

    public String getHomeListBaseUrl()
    {
        return homeListBaseUrl;
    }

    public ConfigurationModel setHomeListBaseUrl(String homeListBaseUrl)
    {
        this.homeListBaseUrl = homeListBaseUrl;

        return this;
    }

    public String getHomeListPath()
    {
        return homeListPath;
    }

    public ConfigurationModel setHomeListPath(String homeListPath)
    {
        this.homeListPath = homeListPath;

        return this;
    }

    public String getVideoListBaseUrl()
    {
        return videoListBaseUrl;
    }

    /**
     * Returns void while setVideoListPath below returns the model, so only the path setter can
     * appear mid-chain.
     */
    public void setVideoListBaseUrl(String videoListBaseUrl)
    {
        this.videoListBaseUrl = videoListBaseUrl;
    }

    /**
     * Declared before its getter, reversing the getter-then-setter order used elsewhere; the order
     * has no effect on behaviour.
     */
    public ConfigurationModel setVideoListPath(String videoListPath)
    {
        this.videoListPath = videoListPath;

        return this;
    }

    public String getVideoListPath()
    {
        return videoListPath;
    }

    public String getHomeTabBarBaseUrl()
    {
        return homeTabBarBaseUrl;
    }

    public ConfigurationModel setHomeTabBarBaseUrl(String homeTabBarBaseUrl)
    {
        this.homeTabBarBaseUrl = homeTabBarBaseUrl;

        return this;
    }

    public String getHomeTabBarPath()
    {
        return homeTabBarPath;
    }

    public ConfigurationModel setHomeTabBarPath(String homeTabBarPath)
    {
        this.homeTabBarPath = homeTabBarPath;

        return this;
    }

    public String getShortcutsBaseUrl()
    {
        return shortcutsBaseUrl;
    }

    public ConfigurationModel setShortcutsBaseUrl(String shortcutsBaseUrl)
    {
        this.shortcutsBaseUrl = shortcutsBaseUrl;

        return this;
    }

    public String getShortcutsPath()
    {
        return shortcutsPath;
    }

    public ConfigurationModel setShortcutsPath(String shortcutsPath)
    {
        this.shortcutsPath = shortcutsPath;

        return this;
    }

    /**
     * Weather, schedule, breaking-news, segments, onboarding and sponsored-content accessors all
     * use void setters, so none of them can be chained.
     */
    public String getWeatherCitiesBaseUrl() {
        return weatherCitiesBaseUrl;
    }

    public void setWeatherCitiesBaseUrl(String weatherCitiesBaseUrl) {
        this.weatherCitiesBaseUrl = weatherCitiesBaseUrl;
    }

    public String getWeatherCitiesPath() {
        return weatherCitiesPath;
    }

    public void setWeatherCitiesPath(String weatherCitiesPath) {
        this.weatherCitiesPath = weatherCitiesPath;
    }

    public String getWeatherTabBarBaseUrl() {
        return weatherTabBarBaseUrl;
    }

    public void setWeatherTabBarBaseUrl(String weatherTabBarBaseUrl) {
        this.weatherTabBarBaseUrl = weatherTabBarBaseUrl;
    }

    public String getWeatherTabBarPath() {
        return weatherTabBarPath;
    }

    public void setWeatherTabBarPath(String weatherTabBarPath) {
        this.weatherTabBarPath = weatherTabBarPath;
    }

    public String getScheduleBaseUrl() {
        return scheduleBaseUrl;
    }

    public void setScheduleBaseUrl(String scheduleBaseUrl) {
        this.scheduleBaseUrl = scheduleBaseUrl;
    }

    public String getSchedulePath() {
        return schedulePath;
    }

    public void setSchedulePath(String schedulePath) {
        this.schedulePath = schedulePath;
    }

    public String getBreakingNewsBaseUrl() {
        return breakingNewsBaseUrl;
    }

    public void setBreakingNewsBaseUrl(String breakingNewsBaseUrl) {
        this.breakingNewsBaseUrl = breakingNewsBaseUrl;
    }

    public String getBreakingNewsPath() {
        return breakingNewsPath;
    }

    public void setBreakingNewsPath(String breakingNewsPath) {
        this.breakingNewsPath = breakingNewsPath;
    }

    public String getSegmentsBaseUrl() {
        return segmentsBaseUrl;
    }

    public void setSegmentsBaseUrl(String segmentsBaseUrl) {
        this.segmentsBaseUrl = segmentsBaseUrl;
    }

    public String getSegmentsPath() {
        return segmentsPath;
    }

    public void setSegmentsPath(String segmentsPath) {
        this.segmentsPath = segmentsPath;
    }

    public String getOnboardingBaseUrl() {
        return onboardingBaseUrl;
    }

    public void setOnboardingBaseUrl(String onboardingBaseUrl) {
        this.onboardingBaseUrl = onboardingBaseUrl;
    }

    public String getOnboardingPath() {
        return onboardingPath;
    }

    public void setOnboardingPath(String onboardingPath) {
        this.onboardingPath = onboardingPath;
    }

    public String getSponsoredContentBaseUrl() {
        return sponsoredContentBaseUrl;
    }

    public void setSponsoredContentBaseUrl(String sponsoredContentBaseUrl) {
        this.sponsoredContentBaseUrl = sponsoredContentBaseUrl;
    }

    public String getSponsoredContentPath() {
        return sponsoredContentPath;
    }

    public void setSponsoredContentPath(String sponsoredContentPath) {
        this.sponsoredContentPath = sponsoredContentPath;
    }

    /**
     * Returns the unparsed text read from rec_refresh_rate; null when the key is absent.
     */
    public String getRecRefreshRate() {
        return recRefreshRate;
    }

    public void setRecRefreshRate(String recRefreshRate) {
        this.recRefreshRate = recRefreshRate;
    }

    public String getGalleryInterstitialSlot() {
        return galleryInterstitialSlot;
    }

    public void setGalleryInterstitialSlot(String galleryInterstitialSlot) {
        this.galleryInterstitialSlot = galleryInterstitialSlot;
    }

    /**
     * Setter placed before its getter; the pair simply stores and returns the
     * gallery_interstitial_ad_tag text.
     */
    public void setGalleryInterstitialAdTag(String galleryInterstitialAdTag) {
        this.galleryInterstitialAdTag = galleryInterstitialAdTag;
    }

    public String getGalleryInterstitialAdTag() {
        return galleryInterstitialAdTag;
    }

    /**
     * Raw text from live_auto_start; converting it to a boolean, and choosing what null means, is
     * left to the caller.
     */
    public String getLiveAutoStart() {
        return liveAutoStart;
    }

    public void setLiveAutoStart(String liveAutoStart) {
        this.liveAutoStart = liveAutoStart;
    }

    /**
     * Returns the text read from live_schedule untouched; it is not joined to any base URL here.
     */
    public String getLiveScheduleUrl() {
        return liveScheduleUrl;
    }

    public void setLiveScheduleUrl(String liveScheduleUrl) {
        this.liveScheduleUrl = liveScheduleUrl;
    }

    /**
     * Raw text from video_autoplay_default; null when the key is absent, since the class assigns
     * no default.
     */
    public String getVideoAutoplayDefault() {
        return videoAutoplayDefault;
    }

}
