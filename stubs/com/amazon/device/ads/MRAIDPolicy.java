// Stand-in for Amazon Publisher Services' MRAIDPolicy (com.amazon.device.ads, aps-sdk), which no registry serves.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
