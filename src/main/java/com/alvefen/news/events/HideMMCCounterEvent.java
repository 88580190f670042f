/*
 * Carries one shouldHide flag; the constructor argument always replaces its false initializer.
 */
package com.alvefen.news.events;

public class HideMMCCounterEvent {

    private boolean shouldHide = false;

    public HideMMCCounterEvent(boolean hide){
        this.shouldHide = hide;
    }

    public void setShouldHide(boolean shouldHide) {
        this.shouldHide = shouldHide;
    }

    public boolean isShouldHide() {
        return shouldHide;
    }
}
