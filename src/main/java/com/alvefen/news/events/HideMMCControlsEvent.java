/*
 * Carries one hide flag, read through shouldHideControls and changed through
 * setShouldHideControls, whose names differ from the field.
 */
package com.alvefen.news.events;

public class HideMMCControlsEvent {
    private boolean hide;
    public HideMMCControlsEvent(boolean hide) {
        this.hide = hide;
    }
    public boolean shouldHideControls() {
        return hide;
    }
    public void setShouldHideControls(boolean shouldHideControls) {
        this.hide = shouldHideControls;
    }
}
