/*
 * Fieldless event; any one instance means the same as any other.
 */
package com.alvefen.news.events;

public class CollapseVideoEvent {
    public CollapseVideoEvent() {

    }
}
