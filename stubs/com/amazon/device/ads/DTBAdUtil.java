// Stand-in for Amazon Publisher Services' DTBAdUtil (com.amazon.device.ads, aps-sdk), which no registry serves: turns
// a bid response into a Google Ad Manager request builder (an empty response adds no targeting).
package com.amazon.device.ads;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public enum DTBAdUtil {
    INSTANCE;

    public PublisherAdRequest.Builder createPublisherAdRequestBuilder(DTBAdResponse response) {
        return new PublisherAdRequest.Builder();
    }
}
