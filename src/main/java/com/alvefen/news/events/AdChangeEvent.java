/*
 * Carries the details of an ad change: the ad tag, a custom-targeting table, the URL, the name of
 * the fragment involved, and whether the ad should show. Everything is set through setters after
 * construction. Any field that is never set stays null, and showAd stays false.
 */
package com.alvefen.news.events;

public class AdChangeEvent {
    public String url;
    private String adTag;
    private String fragment;
    private String fragmentSimpleName;
    private String[][] dictionary;
    private boolean showAd;

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdTag() {
        return adTag;
    }

    /**
     * Stores the array itself rather than a copy, so later edits to the caller's array show
     * through getDictionary.
     */
    public void setDictionary(String[][] customTargeting) {
        this.dictionary = customTargeting;
    }

    public String[][] getDictionary() {
        return dictionary;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFragmentSimpleName() {
        return fragmentSimpleName;
    }

    public void setFragmentSimpleName(String fragmentSimpleName) {
        this.fragmentSimpleName = fragmentSimpleName;
    }
}
