/*
 * Fieldless marker event whose type is the only information it conveys.
 */
package com.alvefen.news.events;

public class FullScreenNativoVideoEvent {
    public FullScreenNativoVideoEvent() {

    }
}
