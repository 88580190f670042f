// Stand-in for Pangea's OverlayLongTouchedEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when an overlay is long-touched.
package com.weather.pangea.event;

import com.weather.pangea.model.overlay.Overlay;

public class OverlayLongTouchedEvent {

    private final Overlay overlay;
    private final MapLongTouchEvent touchEvent;

    public OverlayLongTouchedEvent(Overlay overlay, MapLongTouchEvent touchEvent) {
        this.overlay = overlay;
        this.touchEvent = touchEvent;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public MapLongTouchEvent getTouchEvent() {
        return touchEvent;
    }
}
