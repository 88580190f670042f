package com.alvefen.news.events;

/**
 * Event that indicates that the app should switch to the weather and traffic feed.
 */
public class NavigateToWeatherTrafficEvent {
}
