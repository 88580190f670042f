package com.mivavik.arcvideo.players.legacy.ads;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;

/**
 * Base for ad controllers. Implementations get both IMA loader callbacks, ads manager loaded and
 * ad errors, through this single object.
 */
public abstract class AdsController implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {

    /**
     * Gets the ad tag url
     */
    public abstract String getAdTagUrl();

    /**
     * Checks if the requirements is available for this feature
     */
    public abstract boolean isAvailable();

    /**
     * Calls the method that will request the ads.
     */
    public abstract void requestAds();

    /**
     * Sets the ad tag url
     */
    public abstract void setAdTagUrl(final String adTagUrl);

    /**
     * Calls the method that will stop this controller.
     */
    public abstract void stop();
}
