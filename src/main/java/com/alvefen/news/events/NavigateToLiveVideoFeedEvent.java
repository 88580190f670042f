/*
 * Carries a DataSource for the live video feed plus an autoplay flag.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.DataSourceModel;

public class NavigateToLiveVideoFeedEvent {

    private DataSourceModel.DataSource dataSource;

    /**
     * Stays false unless setAutoPlay(true) is called, because the constructor never sets it.
     */
    private boolean isAutoPlay = false;

    public NavigateToLiveVideoFeedEvent(DataSourceModel.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataSourceModel.DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Replaces the DataSource and returns this; setAutoPlay returns void, so it must come last in
     * a chain.
     */
    public NavigateToLiveVideoFeedEvent setDataSourceModel(DataSourceModel.DataSource dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }
}
