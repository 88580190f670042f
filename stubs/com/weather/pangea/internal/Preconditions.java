// Stand-in for Pangea's Preconditions (com.weather.pangea.internal), which no registry serves: argument checks.
package com.weather.pangea.internal;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
