// Stand-in for Google IMA's AdsLoader (com.google.ads.interactivemedia.v3.api), which no registry serves: requests
// ads. The stand-in takes the listeners and requests and never loads an ad (no listener is ever called).
package com.google.ads.interactivemedia.v3.api;

public class AdsLoader {

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
    }

    public void requestAds(AdsRequest request) {
    }

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }
}
