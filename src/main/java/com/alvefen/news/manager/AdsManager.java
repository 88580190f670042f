/*
 * Loads banner ads by first asking Amazon's ad service for a bid on the slot matching the ad size,
 * then passing the result into a Google Mobile Ads request. If Amazon fails or throws, a plain
 * Google request is loaded instead. A lazily created singleton keeps the first Context it is given
 * and registers the Amazon SDK with the app id from resources. It uses that Context for location,
 * slot ids and colours in every later request. Static helpers build the contextual ad tag and the
 * video pre-roll ad tag URL without the singleton.
 */
package com.alvefen.news.manager;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.amazon.admob_adapter.APSAdMobCustomBannerEvent;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.amazon.device.ads.MRAIDPolicy;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.events.AdLayoutSizeChangeEvent;
import com.alvefen.news.utils.LocationUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.greenrobot.eventbus.EventBus;

public class AdsManager {

    private static final String TAG = AdsManager.class.getName();
    /**
     * Created on the first getInstance call and never replaced, so later calls ignore their
     * Context argument.
     */
    private static AdsManager ourInstance;

    // contextual ad URL
    public static final String WEATHER_FORECAST = "weather forecast";
    public static final String CURRENT_WEATHER = "weather";
    public static final String WEATHER_RADAR = "weather radar";
    public static final String TRAFFIC = "traffic";
    public static final String VIDEO_LIST = "news videos";

    private Context context;

    public static AdsManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new AdsManager(context);
        }
        return ourInstance;
    }

    private AdsManager(Context context) {
        this.context = context;
        registerAmazonAds(context);
    }

    /**
     * Does nothing for a null Context, which leaves Amazon unregistered.
     */
    private void registerAmazonAds(Context context){
        if (context == null){
            return;
        }

        AdRegistration.getInstance(context.getResources().getString(R.string.ads_amazon_aps_app_id), context);
        AdRegistration.isInitialized();

        // Declares MRAID 1.0 to 3.0 as supported and uses the CUSTOM policy for rich-media
        // creatives.
        String[] mraidSupportedVersions = { "1.0", "2.0", "3.0" };
        AdRegistration.setMRAIDSupportedVersions(mraidSupportedVersions);
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }

    /**
     * Builds a contextual ad tag of the form "site:www.domain contextualUrl".
     * @param contextualUrl the contextual text appended after the site
     * @return String the ad tag, empty string if there is no context
     */
    public static String getContextualAdTag(Context context, String contextualUrl) {
        // Without a Context no domain can be read, so an empty tag is returned instead of a
        // partial one.
        if(context == null) {
            return "";
        }

        String domain = context.getResources().getString(R.string.domain_name);
        if (domain != null && !domain.startsWith("www.")) {
            domain = "www." + domain;
        }
        return "site:" + domain + " " + contextualUrl;
    }

    /**
     * Get the current pre-roll url and substitute in the video id
     */
    public static String getVideoPreRollAdTag(Context context, String videoId, Boolean isLive) {

        // Starts empty, so a live request without a Context still yields an empty string.
        String preRollUrl = "";
        try {
            // get the live / vod ad tag
            if (isLive) {
                if (context != null) {
                    preRollUrl = context.getResources().getString(R.string.pre_roll_url_live);
                }
                // Live tags carry an id-type placeholder that is set to adid here; VOD tags are
                // left unchanged.
                preRollUrl = preRollUrl.replace("idtype=[player_params.idtype]", "idtype=adid");
            } else {
                // first try to get it from the CMS
                preRollUrl = ConfigurationManager.getInstance().getConfigurationModel().getPreRollUrl();
                // The strings.xml value is used only when the CMS gives nothing and a Context
                // exists.
                if (context != null && (preRollUrl == null || preRollUrl.isEmpty())) {
                    // we failed to get it from the CMS, so using the default value from strings.xml
                    preRollUrl = context.getResources().getString(R.string.pre_roll_url);
                }
            }

        } catch (Exception e) {

        }

        // inject the videoId
        if (!videoId.startsWith("http") && !videoId.isEmpty()) {
            // Only a plain id is injected. For example, videoId "12345" turns "vid=[videoId]" into
            // "vid=12345". An empty id, or one starting with http, leaves the placeholder in
            // place.
            preRollUrl = preRollUrl.replace("vid=[videoId]", "vid=" + videoId);
        }

        return preRollUrl;
    }

    // builds an Amazon ad request for the slot matching the given size
    private DTBAdRequest getDTBRequest(AdSize adSize){

        // Registration is retried here because the constructor skips it when the Context is null.
        if (!AdRegistration.isInitialized()) {
            registerAmazonAds(context);
        }

        DTBAdRequest adRequest = new DTBAdRequest();

        Resources res = context.getResources();
        String adUUID = "";
        // The three known sizes each map to their own slot id. Any other size reuses the 320x50
        // slot id but still sends its own width and height below.
        if (adSize.equals(AdSize.BANNER)){
            adUUID = res.getString(R.string.ads_slot_uuid_320_50);
        }
        else if (adSize.equals(AdSize.LEADERBOARD)){
            adUUID = res.getString(R.string.ads_slot_uuid_728_90);
        }
        else if (adSize.equals(AdSize.MEDIUM_RECTANGLE)){
            adUUID = res.getString(R.string.ads_slot_uuid_300_250);
        }
        else{
            adUUID = res.getString(R.string.ads_slot_uuid_320_50);
        }

        // Each request carries one size, and the slot id ties Amazon's bid to the configured slot.
        adRequest.setSizes(new DTBAdSize(adSize.getWidth(), adSize.getHeight(), adUUID));

        return adRequest;
    }

    /**
     * The caller's request is the fallback and is used when Amazon fails or throws. On success, a
     * fresh request built from the Amazon response replaces it.
     */
    public void loadAmazonA9PubAdView(final PublisherAdView pubAdView, final String url, final PublisherAdRequest pubRequest){

        if (pubAdView == null){
            return;
        }

        AdSize adSize = pubAdView.getAdSize();
        if (adSize == null){
            adSize = AdSize.MEDIUM_RECTANGLE; // fall back to medium rectangle if no size is set
        }
        final AdSize finalAdAdSize = adSize;

        // try to request the ad view from amazon
        try{
            DTBAdRequest request = getDTBRequest(finalAdAdSize);
            request.loadAd(new DTBAdCallback() {

                @Override
                public void onFailure(AdError adError) {

                    Log.e(TAG, "Oops banner pub ad load has failed: " + adError.getMessage());
                    pubAdView.loadAd(pubRequest);
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {

                    Log.e(TAG, "Amazon pub ad success");

                    // When a location is known, it is attached to a builder created from the
                    // Amazon response, so the bid and the location travel in the same request.
                    Location location = LocationUtil.getInstance(context).getLocation();

                    PublisherAdRequest.Builder pubAdRequestBuilder = DTBAdUtil.INSTANCE.createPublisherAdRequestBuilder(dtbAdResponse);
                    if (location != null){
                        pubAdRequestBuilder = DTBAdUtil.INSTANCE.createPublisherAdRequestBuilder(dtbAdResponse).setLocation(location);
                    }
                    if (url != null && !url.isEmpty()) {
                        pubAdRequestBuilder.setContentUrl(url);
                    }
                    PublisherAdRequest request = pubAdRequestBuilder.build();
                    if (pubAdRequestBuilder != null){
                        Log.d(TAG,"contextual URL: " + url);
                    }
                    pubAdView.loadAd(request);
                }
            });
        }
        catch (Exception e){

            // Any exception while building or sending the Amazon request falls back to the
            // caller's own request.
            pubAdView.loadAd(pubRequest);
        }
    }

    /**
     * On success, the Amazon rendering bundle travels with a Google request. On failure,
     * loadAdNonAmazon does both the loading and the layout insertion, so with a non-null layout
     * the view is added on either path.
     */
    public void loadAmazonA9AdView(AdSize adSize, final AdView adView, final ViewGroup adLayout, final String url, final boolean requireAdChangeEvent){

        // try to request the ad view from amazon
        try{
            DTBAdRequest request = getDTBRequest(adSize);

            request.loadAd(new DTBAdCallback() {

                @Override
                public void onFailure(AdError adError) {

                    Log.e(TAG, "Oops banner adSize load has failed: " + adError.getMessage());
                    loadAdNonAmazon(adView, adLayout, url, requireAdChangeEvent);
                }

                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {

                    Log.e(TAG, "Amazon adSize success");

                    // pass the Amazon rendering bundle along with the AdMob request
                    Bundle bundle = dtbAdResponse.getRenderingBundle();
                    // getRequest already sets the location and content URL, so the setContentUrl
                    // below sets the same value again.
                    AdRequest.Builder builder = getRequest(url);
                    if (url != null && !url.isEmpty()) {
                        builder.setContentUrl(url);
                    }
                    AdRequest request = builder.addCustomEventExtrasBundle(APSAdMobCustomBannerEvent.class, bundle).build();
                    if (request != null){
                        Log.d(TAG,"contextual URL: " + request.getContentUrl());
                    }
                    adView.loadAd(request);

                    // Without a layout the ad still loads but is not placed anywhere.
                    if(adLayout == null) {
                        return;
                    }

                    try {
                        // Clears earlier ads so the layout holds only this view; errors here are
                        // ignored so the new ad is still added.
                        adLayout.removeAllViews();
                    } catch (Exception e) {
                        // do nothing
                    }

                    // post an event once the ad layout has a height, if requested
                    if (requireAdChangeEvent) {
                        // One-shot listener that runs on each layout pass until the layout's
                        // height is positive. It then posts AdLayoutSizeChangeEvent once and
                        // removes itself.
                        adLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (adLayout != null && adLayout.getHeight() > 0) {
                                    EventBus.getDefault().post(new AdLayoutSizeChangeEvent());
                                    adLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                    }

                    // black background behind banner ads
                    if (adSize == AdSize.BANNER){
                        // Guards the colour lookup; without resources the banner keeps the
                        // layout's current background.
                        if (context != null && context.getResources() != null) {
                            adLayout.setBackgroundColor(context.getResources().getColor(R.color.black));
                        }
                    }
                    // finally add the ad view to the layout
                    adLayout.addView(adView);
                }
            });
        }
        catch (Exception e){
            loadAdNonAmazon(adView, adLayout, url, requireAdChangeEvent);
        }
    }

    /**
     * Plain Google path: the ad starts loading before it is placed, then the layout is cleared and
     * the view added, with the same optional size event as the Amazon path.
     */
    private void loadAdNonAmazon(final AdView adView, final ViewGroup adLayout, final String url, final boolean requireAdChangeEvent){

        // if something failed with amazon, just request a normal ad
        adView.loadAd(getRequest(url).build());

        try{
            adLayout.removeAllViews();
        }
        catch(Exception e){

        }

        // check for null layout and return if it is
        if(adLayout == null) {
            return;
        }

        if (requireAdChangeEvent) {
            adLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Same one-shot rule as in loadAmazonA9AdView: the event is posted at most
                    // once per call.
                    if(adLayout.getHeight() > 0) {
                        EventBus.getDefault().post(new AdLayoutSizeChangeEvent());
                        adLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        adLayout.addView(adView);
    }

    /**
     * Returns a builder rather than a built request, so the Amazon path can add its custom event
     * extras before building.
     */
    private AdRequest.Builder getRequest(String url){

        Location location = LocationUtil.getInstance(context).getLocation();
        AdRequest.Builder builder = new AdRequest.Builder();
        if (location != null){
            builder = builder.setLocation(location);
        }
        if (url != null && !url.isEmpty()) {
            builder.setContentUrl(url);
        }
        return builder;
    }
}
