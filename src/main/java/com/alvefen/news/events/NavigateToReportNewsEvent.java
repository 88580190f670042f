/*
 * Wraps one DataSource, given to the constructor and replaceable through setDataSource. That
 * setter returns void rather than this, so it cannot be chained.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.DataSourceModel;

public class NavigateToReportNewsEvent {
    private DataSourceModel.DataSource dataSource;

    public NavigateToReportNewsEvent(DataSourceModel.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSourceModel.DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSourceModel.DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
