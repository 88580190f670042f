/*
 * Adds a string map plus summary, category and label strings for one tracked event to the CMS
 * event-action provider.
 */
package com.alvefen.news.analytics.interfaces;

import com.alvefen.cms.analytics.TrackEventActionDataProvider;

import java.util.Map;

public interface TrackEventDataProvider extends TrackEventActionDataProvider {
    Map<String, String> map();

    String getSummary();

    String getCategory();

    String getLabel();
}
