package com.alvefen.news.events;

/**
 * EventBus event for shut carousel.
 */
public class ShutCarouselEvent {
}
