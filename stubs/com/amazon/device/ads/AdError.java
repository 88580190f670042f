// Stand-in for Amazon Publisher Services' AdError (com.amazon.device.ads, aps-sdk), which no registry serves.
package com.amazon.device.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
