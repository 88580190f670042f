/*
 * Subclass of NavigationModel that adds no fields or behaviour of its own.
 */
package com.alvefen.cms.entity.config;

public class VideoListNavigationModel extends NavigationModel {

    /**
     * Only calls the NavigationModel no-argument constructor.
     */
    public VideoListNavigationModel() {
        super();
    }
}
