// Stand-in for Pangea's OverlayTouchedEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when an overlay is touched.
package com.weather.pangea.event;

import com.weather.pangea.model.overlay.Overlay;

public class OverlayTouchedEvent {

    private final Overlay overlay;
    private final MapTouchEvent touchEvent;

    public OverlayTouchedEvent(Overlay overlay, MapTouchEvent touchEvent) {
        this.overlay = overlay;
        this.touchEvent = touchEvent;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public MapTouchEvent getTouchEvent() {
        return touchEvent;
    }
}
