// Stand-in for Pangea's CameraChangedEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when the map camera has moved.
package com.weather.pangea.event;

public class CameraChangedEvent {
}
