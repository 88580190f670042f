/*
 * No data is carried; the type itself is the whole notification.
 */
package com.alvefen.news.events;

public class CompositeConfigurationRequestCompleteEvent {
    public CompositeConfigurationRequestCompleteEvent() {

    }
}
