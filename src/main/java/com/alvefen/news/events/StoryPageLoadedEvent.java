/*
 * Event that carries one public text string set by the constructor.
 */
package com.alvefen.news.events;

public class StoryPageLoadedEvent {
    public String text;

    public StoryPageLoadedEvent(String text) {
        this.text = text;
    }
}
