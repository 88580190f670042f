/*
 * Contract for objects that supply one action name as a string.
 */
package com.alvefen.cms.analytics;

public interface TrackEventActionDataProvider {
    String getAction();
}
