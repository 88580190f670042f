// Stand-in for Google IMA's AdsRequest (com.google.ads.interactivemedia.v3.api), which no registry serves: a request
// for the ads of an ad tag URL.
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {

    private String adTagUrl;

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }
}
