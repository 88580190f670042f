/*
 * Lets an object report its data source's title and identifier as strings.
 */
package com.alvefen.cms.analytics;

public interface TrackDatasourceDataProvider {
    String getDatasourceTitle();

    String getDatasourceIdentifier();
}
