/*
 * Carries one data source name, set by the constructor and never changed afterward.
 */
package com.alvefen.news.events;

public class RefreshToolBarEvent {

    private String dataSourceName;

    public RefreshToolBarEvent(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

}
