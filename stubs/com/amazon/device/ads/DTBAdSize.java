// Stand-in for Amazon Publisher Services' DTBAdSize (com.amazon.device.ads, aps-sdk), which no registry serves: the
// size and slot UUID of a banner request.
package com.amazon.device.ads;

public class DTBAdSize {

    private final int width;
    private final int height;
    private final String slotUUID;

    public DTBAdSize(int width, int height, String slotUUID) {
        this.width = width;
        this.height = height;
        this.slotUUID = slotUUID;
    }
}
