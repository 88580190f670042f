// Stand-in for Amazon Publisher Services' DTBAdCallback (com.amazon.device.ads, aps-sdk), which no registry serves.
package com.amazon.device.ads;

public interface DTBAdCallback {

    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
