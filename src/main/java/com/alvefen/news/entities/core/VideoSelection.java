/*
 * Holds the choice of one video to play: its URL, title, caption URL, a token key and several
 * flags, plus the content item it came from. Every constructor is private, so instances come only
 * from the static factories. Each factory decides how many fields it fills, and the rest keep
 * their defaults. Most fields can still be changed afterwards through setters, but the live flag
 * cannot: only newLiveInstance sets it. The auto-play flag is static, so all instances share it
 * rather than each selection owning its own.
 */
package com.alvefen.news.entities.core;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

public class VideoSelection {

    public String getCaptionUrl() {
        return captionUrl;
    }

    private CoreItem item;
    private String url;
    private boolean isBrightcove;
    private boolean isBreakingNewsVideo;
    /**
     * Public, and also exposed by a getter and a setter; the five-argument factory leaves it null.
     */
    public String captionUrl;
    private String brightcoveTokenKey;
    private String videoTitle;

    /**
     * False unless the object was built by newLiveInstance; no setter changes it afterwards.
     */
    private boolean isLiveVideo;
    /**
     * Static, so calling setAutoPlay on any instance changes what isAutoPlay returns for every
     * instance, and the value outlives any single selection.
     */
    private static boolean isAutoPlay;

    public boolean isLoadedFromStoryLoader() {
        return isLoadedFromStoryLoader;
    }

    public void setLoadedFromStoryLoader(boolean loadedFromStoryLoader) {
        isLoadedFromStoryLoader = loadedFromStoryLoader;
    }

    /**
     * Set false by every constructor except the seven-argument one, which copies its
     * isFromStoryLoader argument.
     */
    private boolean isLoadedFromStoryLoader;

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getBrightcoveTokenKey() {
        return brightcoveTokenKey;
    }

    public void setBrightcoveTokenKey(String brightcoveTokenKey) {
        this.brightcoveTokenKey = brightcoveTokenKey;
    }

    public void setCaptionUrl(String captionUrl) {
        this.captionUrl = captionUrl;
    }

    /**
     * Five-argument form: captionUrl stays null and the story-loader flag is set false.
     */
    private VideoSelection(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo){
        this.url = url;
        this.videoTitle = videoTitle;
        this.isBrightcove = isBrightcove;
        this.brightcoveTokenKey = brightcoveTokenKey;
        this.isBreakingNewsVideo = isBreakingNewsVideo;
        this.isLoadedFromStoryLoader = false;
    }

    private VideoSelection(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo, String captionUrl){
        this.url = url;
        this.videoTitle = videoTitle;
        this.isBrightcove = isBrightcove;
        this.brightcoveTokenKey = brightcoveTokenKey;
        this.isBreakingNewsVideo = isBreakingNewsVideo;
        this.captionUrl = captionUrl;
        this.isLoadedFromStoryLoader = false;
    }

    /**
     * The only constructor that takes the story-loader flag from its caller; it is reached through
     * the seven-argument newInstance.
     */
    private VideoSelection(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo, String captionUrl, boolean isFromStoryLoader){
        this.url = url;
        this.videoTitle = videoTitle;
        this.isBrightcove = isBrightcove;
        this.brightcoveTokenKey = brightcoveTokenKey;
        this.isBreakingNewsVideo = isBreakingNewsVideo;
        this.captionUrl = captionUrl;
        this.isLoadedFromStoryLoader = isFromStoryLoader;
    }

    public static VideoSelection newInstance(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo){
        return new VideoSelection(url, videoTitle, isBrightcove, brightcoveTokenKey, isBreakingNewsVideo);
    }

    public static VideoSelection newInstance(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo, String captionUrl){
        return new VideoSelection(url, videoTitle, isBrightcove, brightcoveTokenKey, isBreakingNewsVideo, captionUrl);
    }

    /**
     * Builds through the six-argument constructor, then sets isLiveVideo on the new object. The
     * same arguments passed to the six-argument newInstance give getIsLive() false; through this
     * factory they give true.
     */
    public static VideoSelection newLiveInstance(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo, String captionUrl){
        VideoSelection selection = new VideoSelection(url, videoTitle, isBrightcove, brightcoveTokenKey, isBreakingNewsVideo, captionUrl);
        selection.isLiveVideo = true;
        return selection;
    }

    public static VideoSelection newInstance(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo, String captionUrl, boolean isFromStoryLoader){
        return new VideoSelection(url, videoTitle, isBrightcove, brightcoveTokenKey, isBreakingNewsVideo, captionUrl, isFromStoryLoader);
    }

    public boolean getIsLive() { return this.isLiveVideo; }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isBrightcove() { return isBrightcove; }

    public void setIsBrightcove(boolean isBrightcove) { this.isBrightcove = isBrightcove; }

    public boolean isBreakingNewsVideo() { return isBreakingNewsVideo; }

    public void setIsBreakingNewsVideo(boolean isBreakingNewsVideo) { this.isBreakingNewsVideo = isBreakingNewsVideo; }

    /**
     * No factory sets the item, so getItem returns null until this is called.
     */
    public void setItem(CoreItem contentItem) {
        item = contentItem;
    }

    public CoreItem getItem() {
        return item;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }
}
