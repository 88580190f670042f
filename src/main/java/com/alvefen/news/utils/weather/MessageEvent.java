/*
 * Wraps one text message, fixed at construction, as an event object.
 */
package com.alvefen.news.utils.weather;

public class MessageEvent {
    public final String msg;

    public MessageEvent(String msg) {
        this.msg = msg;
    }
}
