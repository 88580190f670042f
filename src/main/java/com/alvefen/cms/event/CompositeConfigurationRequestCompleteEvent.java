package com.alvefen.cms.event;

/**
 * Event that indicates when the composite configuration request has completed.
 */
public class CompositeConfigurationRequestCompleteEvent {
}
