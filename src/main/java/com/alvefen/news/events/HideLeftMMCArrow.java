/*
 * No fields; the event type is the entire message it carries.
 */
package com.alvefen.news.events;

public class HideLeftMMCArrow {
    public HideLeftMMCArrow() {

    }
}
