// Stand-in for Google IMA's AdsManager (com.google.ads.interactivemedia.v3.api), which no registry serves: plays the
// ads an AdsLoader loaded.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {

    void init();

    void start();

    void destroy();

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void removeAdEventListener(AdEvent.AdEventListener listener);
}
