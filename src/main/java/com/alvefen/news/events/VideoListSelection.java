/*
 * Holds the state of one video list selection: the navigation item it came from, that item's data
 * source identifier, an ad tag and a story-loader flag. The data source, video URL and selected
 * index are filled in later through setters. Instances come only from the two static factories,
 * because the constructor is private. The item-based factory reads the data source name once at
 * creation, so a later setSelector does not change what getDataSourceName returns.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.NavigationModel;

public class VideoListSelection {


    private NavigationModel.Item selector;
    private String dataSourceName;

    DataSourceModel.DataSource dataSource;
    String adTag;
    boolean loadedFromStoryLoader;

    String videoUrl;

    /**
     * -1 means no video has been chosen yet, and it stays so until setSelectedVideoIndex is
     * called.
     */
    private int selectedVideoIndex = -1;

    public int getSelectedVideoIndex() {
        return selectedVideoIndex;
    }

    public void setSelectedVideoIndex(int selectedVideoIndex) {
        this.selectedVideoIndex = selectedVideoIndex;
    }

    private VideoListSelection(NavigationModel.Item selector, String adTag, boolean loadedFromeStoryLoader, String name) {
        this.adTag = adTag;
        this.selector = selector;
        this.loadedFromStoryLoader = loadedFromeStoryLoader;
        this.dataSourceName = name;
    }

    public NavigationModel.Item getSelector() {
        return selector;
    }

    public void setSelector(NavigationModel.Item selector) {
        this.selector = selector;
    }

    public void setDataSource(DataSourceModel.DataSource ds) {
        dataSource = ds;
    }

    public DataSourceModel.DataSource getDataSource() {
        return dataSource;
    }

    /**
     * selector must not be null, because its data source identifier is read here.
     */
    public static VideoListSelection newInstance(NavigationModel.Item selector, String adTag, boolean loadedFromeStoryLoader) {

        // store the data source name as well
        return new VideoListSelection(selector, adTag, loadedFromeStoryLoader, selector.getDataSourceIdentifier());
    }

    /**
     * Builds a selection with no navigation item, so getSelector and getDataSourceName both return
     * null.
     */
    public static VideoListSelection newInstance(boolean loadedFromeStoryLoader, String adTag) {
        return new VideoListSelection(null, adTag, loadedFromeStoryLoader, null);
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * Returns this so the call can be chained onto a factory call.
     */
    public VideoListSelection setAdTag(String adTag) {
        this.adTag = adTag;
        return this;
    }

    public boolean isLoadedFromStoryLoader() {
        return loadedFromStoryLoader;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
