/*
 * Event with one public int, permissionGranted, set by the constructor.
 */
package com.alvefen.news.events;

public class PermissionGrantedEvent {
    public int permissionGranted;

    public PermissionGrantedEvent(int permissionGranted) {
        this.permissionGranted = permissionGranted;
    }
}
