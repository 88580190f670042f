/*
 * Describes one screen view: its kind, name, title, content type and CMS, with the URL and map
 * built from site data.
 */
package com.alvefen.news.analytics.interfaces;

import com.alvefen.news.analytics.enums.TrackScreenView;

import java.util.Map;

public interface TrackScreenViewInterface {
    TrackScreenView getScreen();

    String getPageName();

    String getPageTitle();

    String getPageUrl(String siteDomain);

    String getPageContentType();

    String getContentCms();

    Map<String, String> map(TrackSiteInterface site);
}
