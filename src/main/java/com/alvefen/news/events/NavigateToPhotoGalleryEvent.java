/*
 * Event that carries a data source name in a public mutable field.
 */
package com.alvefen.news.events;

public class NavigateToPhotoGalleryEvent {
    public String dataSourceName;

    public NavigateToPhotoGalleryEvent(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }
}
