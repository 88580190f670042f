// Stand-in for Google IMA's AdsManagerLoadedEvent (com.google.ads.interactivemedia.v3.api), which no registry
// serves: tells that ads were loaded, with the manager that plays them.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {

    AdsManager getAdsManager();
}
