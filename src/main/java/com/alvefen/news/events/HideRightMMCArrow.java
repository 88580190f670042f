/*
 * Fieldless event; any instance signals exactly the same thing.
 */
package com.alvefen.news.events;

public class HideRightMMCArrow {
    public HideRightMMCArrow() {

    }
}
