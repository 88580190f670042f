/*
 * Event that says whether the volume went up (true) or down (false). AudioVolumeObserver posts it.
 */
package com.alvefen.news.events;

public class VolumeControlsChangeEvent {
    public boolean increase;

    public VolumeControlsChangeEvent(boolean increase) {
        this.increase = increase;
    }
}
