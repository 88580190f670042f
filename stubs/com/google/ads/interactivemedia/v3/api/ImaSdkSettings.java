// Stand-in for Google IMA's ImaSdkSettings (com.google.ads.interactivemedia.v3.api), which no registry serves: the
// SDK's settings; the stand-in has none.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {

    ImaSdkSettings() {
    }
}
