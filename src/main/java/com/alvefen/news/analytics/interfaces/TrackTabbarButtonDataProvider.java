/*
 * Contract for objects that report a tab bar button index as a string.
 */
package com.alvefen.news.analytics.interfaces;

public interface TrackTabbarButtonDataProvider {
    String getTabbarButtonIndex();
}
