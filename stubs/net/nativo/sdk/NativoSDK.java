// Stand-in for NativoSDK (net.nativo.sdk), which no registry serves: takes the app's set-up and its ad placements and
// never fills an ad: placeAdInView() reports that nothing was placed and every index has the ad type "none".
package net.nativo.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.nativo.sdk.ntvadtype.NtvBaseInterface;
import net.nativo.sdk.ntvcore.NtvAdData;
import net.nativo.sdk.ntvcore.NtvSectionAdapter;

import java.util.Map;

public class NativoSDK {

    private static final NativoSDK INSTANCE = new NativoSDK();

    private Context context;
    private NtvBaseInterface nativeAd;
    private NtvBaseInterface landingPage;
    private NtvBaseInterface videoAd;
    private NtvBaseInterface fullscreenVideo;
    private NtvAdData.NtvAdType testAdType;
    private boolean devLogs;

    private NativoSDK() {
    }

    public static NativoSDK getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void registerNativeAd(NtvBaseInterface nativeAd) {
        this.nativeAd = nativeAd;
    }

    public synchronized void registerLandingPage(NtvBaseInterface landingPage) {
        this.landingPage = landingPage;
    }

    public synchronized void registerVideoAd(NtvBaseInterface videoAd) {
        this.videoAd = videoAd;
    }

    public synchronized void registerFullscreenVideo(NtvBaseInterface fullscreenVideo) {
        this.fullscreenVideo = fullscreenVideo;
    }

    /** Test ads of the given type, or of any type when null; the stand-in has none to show either way. */
    public synchronized void enableTestAdvertisements(NtvAdData.NtvAdType adType) {
        testAdType = adType;
    }

    public synchronized void enableDevLogs() {
        devLogs = true;
    }

    /** Returns whether an ad was placed in the view: never. */
    public boolean placeAdInView(View view, ViewGroup container, String sectionUrl, int index,
                                 NtvSectionAdapter adapter, Map<String, String> targeting) {
        return false;
    }

    public String getAdTypeForIndex(String sectionUrl, ViewGroup container, int index) {
        return "none";
    }
}
