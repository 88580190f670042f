/*
 * Empty marker event; receivers act on its type alone, not on any data.
 */
package com.alvefen.news.events;

public class CheckPlayIconEvent {
    public CheckPlayIconEvent() {

    }
}
