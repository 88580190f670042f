/*
 * Drives the IMA ad flow for one ad tag URL and forwards the ad lifecycle to a WapoAdsListener.
 * The constructor builds an AdsLoader around a display container made from the given player and
 * view group, and registers itself for load results and errors. requestAds sends a request for
 * whatever URL setAdTagUrl last stored. When the loader hands back an AdsManager,
 * onAdsManagerLoaded registers for its events and calls init, and the LOADED event then starts it.
 * Later events are mapped to listener calls, and stop unhooks both loader and manager and destroys
 * the manager.
 */
package com.mivavik.arcvideo.players.legacy.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.mivavik.arcvideo.players.legacy.Logger;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdsControllerImpl extends AdsController implements AdEvent.AdEventListener {

    private AdsLoader adsLoader;
    /**
     * Null until onAdsManagerLoaded runs; onAdEvent ignores every event while it is null.
     */
    private AdsManager adsManager;
    private ViewGroup adViewGroup;
    private String adTagUrl;
    private WapoAdsListener listener;
    /**
     * Created on first use by getSdkSettings and reused afterwards.
     */
    private ImaSdkSettings sdkSettings;
    private ImaSdkFactory sdkFactory;
    private VideoAdPlayer videoAdPlayer;

    public AdsControllerImpl(final Context context, final WapoAdsListener listener, final VideoAdPlayer videoAdPlayer,
                             final ViewGroup adViewGroup) {
        this.listener = listener;
        // The display container reads the player and ad view group, so they must be set first
        this.videoAdPlayer = videoAdPlayer;
        this.adViewGroup = adViewGroup;
        sdkFactory = ImaSdkFactory.getInstance();
        // Settings and display container are fixed here, once per controller; later calls only
        // send requests through this loader.
        adsLoader = sdkFactory.createAdsLoader(context, getSdkSettings(), createAdDisplayContainer());
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);
    }

    //Public
    @Override
    public String getAdTagUrl() {
        return adTagUrl;
    }

    @Override
    public boolean isAvailable() {
        Logger.i("isAvailable: " + (sdkFactory != null));
        // Reports only whether the factory was obtained in the constructor, not whether an ad tag
        // is set or ads have loaded.
        return sdkFactory != null;
    }

    @Override
    public void onAdError(final AdErrorEvent adErrorEvent) {
        // An event without an error object logs an empty message but still notifies the listener.
        Logger.i("AdErrorEvent: " + (adErrorEvent.getError() != null ? adErrorEvent.getError().getMessage() : ""));
        listener.onAdError();
    }

    @Override
    public void onAdEvent(final AdEvent adEvent) {
        Logger.i("Ad Event:" + adEvent.getType());
        if (listener == null || adsManager == null) {
            return;
        }
        switch (adEvent.getType()) {
            // LOADED arrives after init in onAdsManagerLoaded, so the ad only begins once the
            // manager has loaded it.
            case LOADED:
                adsManager.start();
                break;
            // A content pause request is the point where the host gives way to the ad, reported as
            // onAdPlay.
            case CONTENT_PAUSE_REQUESTED:
                listener.onAdPlay();
                break;
            case CONTENT_RESUME_REQUESTED:
                listener.onContentResumed();
                break;
            case STARTED:
                listener.onAdPlaybackStarted();
                break;
            case MIDPOINT:
                listener.onAdPlaybackMidpointReached();
                break;
            case COMPLETED:
                listener.onAdPlaybackCompleted();
                break;
            case ALL_ADS_COMPLETED:
                // The manager is destroyed but the field keeps the reference, so later events
                // still pass the null check above.
                adsManager.destroy();
                break;
            case RESUMED:
                listener.onPlaybackResumed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdsManagerLoaded(final AdsManagerLoadedEvent adsManagerLoadedEvent) {
        Logger.i("Ads loaded!");
        // A new load replaces any earlier manager reference; listeners are added before init so
        // the LOADED event reaches onAdEvent.
        adsManager = adsManagerLoadedEvent.getAdsManager();
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        adsManager.init();
    }

    @Override
    public void requestAds() {
        // The request carries adTagUrl as it is at this call; a null URL is passed on as is.
        adsLoader.requestAds(createAdsRequest());
    }

    @Override
    public void setAdTagUrl(final String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    @Override
    public void stop() {
        Logger.i("stop");
        if (adsLoader != null) {
            adsLoader.removeAdErrorListener(this);
            adsLoader.removeAdsLoadedListener(this);
        }
        if (adsManager != null) {
            adsManager.removeAdEventListener(this);
            adsManager.destroy();
        }
    }

    //Private
    private AdDisplayContainer createAdDisplayContainer() {
        final AdDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();
        adDisplayContainer.setPlayer(videoAdPlayer);
        adDisplayContainer.setAdContainer(adViewGroup);
        return adDisplayContainer;
    }

    private AdsRequest createAdsRequest() {
        Logger.i("Requesting ads with this ad tag url: %s", adTagUrl);
        final AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        return request;
    }

    private ImaSdkSettings getSdkSettings() {
        if (sdkSettings == null) {
            sdkSettings = sdkFactory.createImaSdkSettings();
        }
        return sdkSettings;
    }
}
