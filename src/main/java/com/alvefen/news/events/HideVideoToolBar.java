/*
 * Empty event class; its type is the only information passed.
 */
package com.alvefen.news.events;

public class HideVideoToolBar {
    public HideVideoToolBar() {

    }
}
