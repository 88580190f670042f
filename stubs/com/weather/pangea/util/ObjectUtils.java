// Stand-in for Pangea's ObjectUtils (com.weather.pangea.util), which no registry serves: null-safe equality.
package com.weather.pangea.util;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equalsWithNull(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
