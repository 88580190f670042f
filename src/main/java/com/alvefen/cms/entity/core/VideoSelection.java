/*
 * Describes a video to play: its URL and title, whether it uses Brightcove with an optional token
 * key, and whether it is a breaking-news video. It also holds an optional caption URL and a flag
 * for loading from a story loader. Three private constructors differ only in how many of the
 * trailing values they take, and each is reached through a matching newInstance overload. Values
 * not passed take defaults: the caption URL stays null and the story-loader flag is false. Every
 * field stays mutable afterwards through setters.
 */
package com.alvefen.cms.entity.core;

public class VideoSelection {

    private String url;
    private String videoTitle;
    /**
     * Read through isBrightcove() and written through setIsBrightcove, so its accessor names
     * differ from the field's usual bean pattern.
     */
    private boolean isBrightcove;
    private String brightcoveTokenKey;
    private boolean isBreakingNewsVideo;
    /**
     * Set true only by the seven-argument factory or by setLoadedFromStoryLoader; the shorter
     * factories set it false.
     */
    private boolean isLoadedFromStoryLoader;

    public boolean isLoadedFromStoryLoader() {
        return isLoadedFromStoryLoader;
    }

    public void setLoadedFromStoryLoader(boolean loadedFromStoryLoader) {
        isLoadedFromStoryLoader = loadedFromStoryLoader;
    }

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

    public String getCaptionUrl() {
        return captionUrl;
    }

    public void setCaptionUrl(String captionUrl) {
        this.captionUrl = captionUrl;
    }

    /**
     * Public as well as having a getter and setter, so it can also be written directly; null
     * unless a caption URL was passed or set.
     */
    public String captionUrl;;



    /**
     * Five-argument form: captionUrl keeps its default null and the story-loader flag is set
     * false.
     */
    private VideoSelection(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo) {
        this.url = url;
        this.videoTitle = videoTitle;
        this.isBrightcove = isBrightcove;
        this.brightcoveTokenKey = brightcoveTokenKey;
        this.isBreakingNewsVideo = isBreakingNewsVideo;
        this.isLoadedFromStoryLoader = false;
    }

    /**
     * Six-argument form: stores the caption URL but still sets the story-loader flag false.
     */
    private VideoSelection(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo, String captionUrl) {
        this.url = url;
        this.videoTitle = videoTitle;
        this.isBrightcove = isBrightcove;
        this.brightcoveTokenKey = brightcoveTokenKey;
        this.isBreakingNewsVideo = isBreakingNewsVideo;
        this.captionUrl = captionUrl;
        this.isLoadedFromStoryLoader = false;
    }
    /**
     * Seven-argument form, the only constructor that takes the story-loader flag from its caller.
     */
    private VideoSelection(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo, String captionUrl, boolean isLoadedFromStoryLoader) {
        this.url = url;
        this.videoTitle = videoTitle;
        this.isBrightcove = isBrightcove;
        this.brightcoveTokenKey = brightcoveTokenKey;
        this.isBreakingNewsVideo = isBreakingNewsVideo;
        this.captionUrl = captionUrl;
        this.isLoadedFromStoryLoader = isLoadedFromStoryLoader;
    }

    /**
     * For example, newInstance("u", "t", false, null, false) gives a non-Brightcove video with no
     * caption URL and the story-loader flag false.
     */
    public static VideoSelection newInstance(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo)
    {
        return new VideoSelection(url, videoTitle, isBrightcove, brightcoveTokenKey, isBreakingNewsVideo);
    }

    public static VideoSelection newInstance(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo, String captionUrl)
    {
        return new VideoSelection(url, videoTitle, isBrightcove, brightcoveTokenKey, isBreakingNewsVideo, captionUrl);
    }
    /**
     * Its last parameter, isLoaded, becomes the isLoadedFromStoryLoader flag.
     */
    public static VideoSelection newInstance(String url, String videoTitle, boolean isBrightcove, String brightcoveTokenKey, boolean isBreakingNewsVideo, String captionUrl, boolean isLoaded)
    {
        return new VideoSelection(url, videoTitle, isBrightcove, brightcoveTokenKey, isBreakingNewsVideo, captionUrl, isLoaded);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isBrightcove() {
        return isBrightcove;
    }

    /**
     * Setter name carries the Is prefix to mirror the field.
     */
    public void setIsBrightcove(boolean brightcove) {
        this.isBrightcove = brightcove;
    }

    public boolean isBreakingNewsVideo() {
        return isBreakingNewsVideo;
    }

    public void setIsBreakingNewsVideo(boolean breakingNewsVideo) {
        isBreakingNewsVideo = breakingNewsVideo;
    }
}
