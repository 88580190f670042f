/*
 * Mutable carrier describing a chosen video: where it sits (row, row identifier, position), what
 * to play (video URL, ad tag, data source object or its string form) and how (initial, autoplay
 * and manual-player flags). Apart from position, which the one-argument constructor can set, every
 * value is filled through setters after construction. Unset strings and the data source stay null,
 * booleans false and numbers 0.
 */
package com.alvefen.news.events;

import com.alvefen.cms.entity.config.DataSourceModel;

public class VideoSelectionEvent {

    private String rowIdentifier;
    private String videoUrl;
    private String adTag;
    private String dataSourceString;
    private DataSourceModel.DataSource dataSource;
    private boolean wasManualPlayer;

    private boolean isInit;
    private int position;
    /**
     * Starts at 0, the Java default, so events that never call setRow report the first row.
     */
    private int row = 0;
    private boolean isAutoPlay;

    public VideoSelectionEvent() {

    }

    /**
     * Sets only position; every other field keeps its default until its setter runs.
     */
    public VideoSelectionEvent(int position) {
        this.position = position;
    }

    public boolean isInit() {
        return isInit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public String getRowIdentifier() {
        return rowIdentifier;
    }

    public void setRowIdentifier(String rowIdentifier) {
        this.rowIdentifier = rowIdentifier;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getDataSourceString() {
        return dataSourceString;
    }

    public void setDataSourceString(String dataSourceString) {
        this.dataSourceString = dataSourceString;
    }

    public DataSourceModel.DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSourceModel.DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The getter keeps the "is" prefix in front of the field name, so callers use
     * isWasManualPlayer.
     */
    public boolean isWasManualPlayer() {
        return wasManualPlayer;
    }

    public void setWasManualPlayer(boolean wasManualPlayer) {
        this.wasManualPlayer = wasManualPlayer;
    }
}
