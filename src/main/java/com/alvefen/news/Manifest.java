/*
 * Holds the custom permission name string for this app's package.
 */
package com.alvefen.news;

public final class Manifest {
    public static final class permission {
        public static final String UA_DATA = "com.alvefen.wsoctvhandset.permission.UA_DATA";
    }
}
