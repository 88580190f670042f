/*
 * Pairs a show-or-hide flag for a learn-more element with the ad URL it relates to. Both come from
 * the constructor, and each has a setter for later changes.
 */
package com.alvefen.news.events;

public class DisplayLearnMoreEvent {

    private boolean displayLearnMore;
    private String adUrl;

    public DisplayLearnMoreEvent(boolean displayLearnMore, String adUrl){
        this.displayLearnMore = displayLearnMore;
        this.adUrl = adUrl;
    }

    public boolean isDisplayLearnMore() {
        return displayLearnMore;
    }

    public void setDisplayLearnMore(boolean displayLearnMore) {
        this.displayLearnMore = displayLearnMore;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }
}
