/*
 * Event that carries a forceFire flag fixed at construction and read through isForceFire.
 */
package com.alvefen.news.events;

public class SendStorySVEvent {
    private boolean forceFire;

    public SendStorySVEvent(boolean forceFire) {
        this.forceFire = forceFire;
    }

    public boolean isForceFire() {
        return forceFire;
    }
}
