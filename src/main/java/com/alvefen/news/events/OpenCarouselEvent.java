package com.alvefen.news.events;

/**
 * EventBus event for open carousel.
 */
public class OpenCarouselEvent {
}
