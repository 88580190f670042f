package com.alvefen.news.events;

/**
 * Event that indicates that the app should switch to the audio feed.
 */
public class NavigateToAudioEvent {

}
