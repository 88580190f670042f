package com.alvefen.news.events;

/**
 * EventBus event for update indicator position.
 */
public class UpdateIndicatorPositionEvent {

    private int yValue = 0;

    /**
     * This constructor always overwrites the initial 0 with the value passed in.
     */
    public UpdateIndicatorPositionEvent(int yValue) {
        this.yValue = yValue;
    }

    public int getyValue() {
        return yValue;
    }
}
