// Stand-in for Pangea's CameraIdledEvent (com.weather.pangea.event), which no registry serves:
// posted on a map's event bus when the map camera has stopped moving.
package com.weather.pangea.event;

public class CameraIdledEvent {
}
