// Stand-in for the Arc video SDK's TrackingType (com.mivavik.arcvideo.model), which no registry serves: the player
// and ad events reported to ArcVideoTrackingEvents.
package com.mivavik.arcvideo.model;

public enum TrackingType {
    ON_PLAY_STARTED,
    ON_PLAY_PAUSED,
    ON_PLAY_RESUMED,
    ON_PLAY_COMPLETED,
    ON_UNMUTE,
    PREROLL_AD_STARTED,
    PREROLL_AD_COMPLETED,
    AD_PLAY_STARTED,
    AD_PLAY_COMPLETED,
    AD_SKIPPED
}
