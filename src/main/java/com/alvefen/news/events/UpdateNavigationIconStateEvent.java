/*
 * Holds two flags for hiding the share and weather icons. Both start false, so an unmodified
 * instance hides neither.
 */
package com.alvefen.news.events;

/**
 * EventBus event when update navigation icon status.
 */
public class UpdateNavigationIconStateEvent {

    /**
     * Package-private, so classes in this package can set the flags directly without the setters.
     */
    boolean hideShareIcon = false;
    boolean hideWeatherIcon = false;

    public boolean isHideShareIcon() {
        return hideShareIcon;
    }

    public void setHideShareIcon(boolean hideShareIcon) {
        this.hideShareIcon = hideShareIcon;
    }

    public boolean isHideWeatherIcon() {
        return hideWeatherIcon;
    }

    public void setHideWeatherIcon(boolean hideWeatherIcon) {
        this.hideWeatherIcon = hideWeatherIcon;
    }
}
