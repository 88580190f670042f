// Stand-in for Amazon Publisher Services' DTBAdResponse (com.amazon.device.ads, aps-sdk), which no registry serves:
// a bid response; the stand-in never fills one, so it carries nothing.
package com.amazon.device.ads;

import android.os.Bundle;

public class DTBAdResponse {

    public Bundle getRenderingBundle() {
        return new Bundle();
    }
}
