/*
 * Supplies the site id, domain and format strings for analytics.
 */
package com.alvefen.news.analytics.interfaces;

public interface TrackSiteInterface {
    String getSiteId();

    String getSiteDomain();

    String getSiteFormat();
}
