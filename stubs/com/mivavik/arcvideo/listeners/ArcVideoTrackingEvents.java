// Stand-in for the Arc video SDK's ArcVideoTrackingEvents (com.mivavik.arcvideo.listeners), which no registry serves:
// told of video, ad, source and error events of the player.
package com.mivavik.arcvideo.listeners;

import com.mivavik.arcvideo.model.TrackingType;
import com.mivavik.arcvideo.model.TrackingTypeData;

public interface ArcVideoTrackingEvents {

    void onVideoTrackingEvent(TrackingType type, TrackingTypeData.TrackingVideoTypeData data);

    void onAdTrackingEvent(TrackingType type, TrackingTypeData.TrackingAdTypeData data);

    void onSourceTrackingEvent(TrackingType type, TrackingTypeData.TrackingSourceTypeData data);

    void onError(TrackingType type, TrackingTypeData.TrackingErrorTypeData data);
}
