/*
 * Describes one media entry: a url, an int type, a provider id, a video url, the backing CoreItem
 * or CoreGallery, and a PlayState. The full factory sets everything except coreGallery, which is
 * filled only through setCoreGallery; the one-argument constructor and factory set only url,
 * leaving type at 0 and the rest null.
 */
package com.alvefen.news.entities.core;

import com.alvefen.cms.entity.newsfeed.core.CoreGallery;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.entities.PlayState;

public class MMCItem {
    private String url;
    private String provider_id;
    /**
     * Plain int with no constants defined here; 0 is the value whenever the one-argument path is
     * used.
     */
    private int type;
    private String videoUrl;
    private CoreItem coreItem;
    private CoreGallery coreGallery;
    private PlayState state;


    /**
     * Public, unlike the six-argument constructor, so callers can use either this or
     * newInstance(url) with the same result.
     */
    public MMCItem(String url) {
        this.url = url;
    }

    private MMCItem(String url, int type, String provider_id, String videoUrl, CoreItem coreItem, PlayState state) {
        this.url = url;
        this.type = type;
        this.provider_id = provider_id;
        this.videoUrl = videoUrl;
        this.coreItem = coreItem;
        this.state = state;
    }

    public static MMCItem newInstance(String url, int type, String provider_id, String videoUrl, CoreItem coreItem,  PlayState state) {
        return new MMCItem(url, type, provider_id, videoUrl, coreItem, state);
    }

    public static MMCItem newInstance(String url) {
        return new MMCItem(url);
    }

    /**
     * state is null for url-only items; readers should check before use.
     */
    public PlayState getState() {
        return state;
    }

    public void setState(PlayState state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getProvider_id() {
        return provider_id;
    }

    public void setProvider_id(String provider_id) {
        this.provider_id = provider_id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCoreItem(CoreItem coreItem) {
        this.coreItem = coreItem;
    }

    public CoreItem getCoreItem() {
        return coreItem;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CoreGallery getCoreGallery() {
        return coreGallery;
    }

    public void setCoreGallery(CoreGallery coreGallery) {
        this.coreGallery = coreGallery;
    }
}
