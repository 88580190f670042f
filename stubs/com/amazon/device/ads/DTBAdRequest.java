// Stand-in for Amazon Publisher Services' DTBAdRequest (com.amazon.device.ads, aps-sdk), which no registry serves:
// takes the sizes and reports every load as no fill.
package com.amazon.device.ads;

import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {

    private List<DTBAdSize> sizes;

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = Arrays.asList(sizes);
    }

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError("No ad fill"));
    }
}
