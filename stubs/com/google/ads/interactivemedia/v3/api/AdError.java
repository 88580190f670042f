// Stand-in for Google IMA's AdError (com.google.ads.interactivemedia.v3.api), which no registry serves: an ad error
// with its message.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
