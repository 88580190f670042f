/*
 * Event with a fromSuperFragment flag that starts false and can only be set after construction
 * through its setter.
 */
package com.alvefen.news.events;

public class UnregisterVideoEvent {
    private boolean fromSuperFragment;

    public boolean isFromSuperFragment() {
        return fromSuperFragment;
    }

    public void setFromSuperFragment(boolean fromSuperFragment) {
        this.fromSuperFragment = fromSuperFragment;
    }
}
