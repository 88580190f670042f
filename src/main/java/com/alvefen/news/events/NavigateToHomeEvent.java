/*
 * Empty marker event whose type alone is the message.
 */
package com.alvefen.news.events;

public class NavigateToHomeEvent {
}
