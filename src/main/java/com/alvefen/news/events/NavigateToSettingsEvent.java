package com.alvefen.news.events;

/**
 * Event that indicates that the app should switch to the settings feed.
 */
public class NavigateToSettingsEvent {

}
