// Stand-in for Google IMA's AdErrorEvent (com.google.ads.interactivemedia.v3.api), which no registry serves: an ad
// error as told to listeners.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {

    AdError getError();

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
