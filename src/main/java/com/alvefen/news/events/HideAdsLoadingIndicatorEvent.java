/*
 * Carries one fireAdStart flag set by the constructor. The field is package-private, so code in
 * this package can also read it directly.
 */
package com.alvefen.news.events;

public class HideAdsLoadingIndicatorEvent {

    boolean fireAdStart;

    public HideAdsLoadingIndicatorEvent(boolean fireAdStart){
        this.fireAdStart = fireAdStart;
    }

    public boolean isFireAdStart() {
        return fireAdStart;
    }

    public void setFireAdStart(boolean fireAdStart) {
        this.fireAdStart = fireAdStart;
    }

}
