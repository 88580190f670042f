/*
 * Describes a web view to open: the DataSource to load from, a title and a data source name.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.DataSourceModel;

public class NavigateToWebViewEvent {
    private DataSourceModel.DataSource dataSource;
    private String title;
    private String dataSourceName;

    public NavigateToWebViewEvent(DataSourceModel.DataSource dataSource, String title, String dataSourceName) {
        this.dataSource = dataSource;
        this.title = title;
        this.dataSourceName = dataSourceName;
    }

    public DataSourceModel.DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Returns this, as setTitle also does, so both can be chained. The data source name has no
     * setter and stays as constructed.
     */
    public NavigateToWebViewEvent setDataSource(DataSourceModel.DataSource dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NavigateToWebViewEvent setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }
}
