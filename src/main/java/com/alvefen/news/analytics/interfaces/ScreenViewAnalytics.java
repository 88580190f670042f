/*
 * Contract for screens that report a page name, a primary category and a value map. ImageFragment
 * implements it.
 */
package com.alvefen.news.analytics.interfaces;

import java.util.HashMap;

public interface ScreenViewAnalytics {
    String pageName();

    String getPrimaryCategory();

    HashMap<String, String> getCdValues();
}
