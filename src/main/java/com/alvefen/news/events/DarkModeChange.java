/*
 * Empty event; only its type carries meaning for whoever receives it.
 */
package com.alvefen.news.events;

public class DarkModeChange {

    public DarkModeChange() {

    }
}
