package com.alvefen.news.events;

/**
 * EventBus event for whether to show end slate.
 */
public class ShowVideoEndSlateEvent {
}
