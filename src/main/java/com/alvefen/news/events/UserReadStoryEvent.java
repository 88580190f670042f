package com.alvefen.news.events;

/**
 * EventBus event for when user reads a story.
 */
public class UserReadStoryEvent {
}
