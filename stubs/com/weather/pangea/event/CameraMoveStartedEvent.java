// Stand-in for Pangea's CameraMoveStartedEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when the map camera has started to move.
package com.weather.pangea.event;

public class CameraMoveStartedEvent {
}
