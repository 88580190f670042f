/*
 * Declares one map builder per tracked screen: homepage, section and article pages, push settings,
 * weather, traffic, video, photo galleries and top stories. Each takes an Android Context and the
 * page name, title or section strings for that screen, and returns the key-value data for that
 * screen. A caller picks the method that matches the screen being shown.
 */
package com.alvefen.news.analytics.interfaces;

import android.content.Context;

import java.util.Map;

public interface AnalyticsMap {

    Map<String, Object> getHomepageMap(Context context, String pageName, boolean needLogin);

    //Story Tracking
    Map<String, Object> getSectionMap(Context context, String sectionName, String pageTitle);

    Map<String, Object> getArticlePageMap(Context context, String pageName, String pageTitle, String sectionName);

    Map<String, Object> getPushSettingsMap(Context context, String pageName);

    //Tracking for Weather
    Map<String, Object> getWeatherCurrentConditionsMap(Context context, String pageName);

    /**
     * Same inputs as getWeatherCurrentConditionsMap plus a location string.
     */
    Map<String, Object> getCurrentConditionsnMap(Context context, String pageName, String location);

    /**
     * The title comes before the name here, the reverse of getTrafficMap; all are Strings, so a
     * swapped argument still compiles.
     */
    Map<String, Object> getWeatherRadarMap(Context context, String pageTitle, String pageName);

    Map<String, Object> getWeatherVideoListMap(Context context, String pageName);

    /**
     * Same title-then-name order as getWeatherRadarMap.
     */
    Map<String, Object> getWeatherVideoListVideoViewMap(Context context, String pageTitle, String pageName);

    //Tracking for Traffic
    Map<String, Object> getTrafficMap(Context context, String pageName, String pageTitle);

    Map<String, Object> getTrafficIncidentsMap(Context context, String pageName, String pageTitle, String cd9PageTitle);

    // Video
    Map<String, Object> getLatestVideoVideoPlayMap(Context context, String pageName, String pageTitle);
    Map<String, Object> getMultimediaLatestVideoMap(Context context, String pageName, String pageTitle, String cd9PageTitle);
    Map<String, Object> getVideoListItemMap(Context context, String pageName, String pageTitle, String cd9PageTitle);

    /**
     * Takes no pageName, and cd9PageTitle comes before pageTitle.
     */
    Map<String, Object> getLiveVideoVideoPlayMap(Context context, String cd9PageTitle, String pageTitle);

    // Photo Gallery
    Map<String, Object> getGalleryAdditionalPagesMap(Context context, String pageName, String slideShowTitle, String cd9PageTitle);
    Map<String, Object> getGallerySectionFrontMap(Context context, String pageName);
    /**
     * Title precedes name here, unlike getGalleryAdditionalPagesMap.
     */
    Map<String, Object> getGalleryOpenMap(Context context, String pageTitle, String pageName, String cd9PageTitle);

    Map<String, Object> getArticlePageVideoPopUpMap(Context context, String cm9PageName, String pageName);

    Map<String, Object> getTopStoriesMap(Context context, String cm9PageName);

}
