/*
 * Wraps a single DataSource. The constructor sets it, and setDataSource replaces it in place; that
 * setter returns nothing, so it cannot be chained.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.DataSourceModel;

public class NavigateToEmailEvent {
    private DataSourceModel.DataSource dataSource;

    public NavigateToEmailEvent(DataSourceModel.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSourceModel.DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSourceModel.DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
