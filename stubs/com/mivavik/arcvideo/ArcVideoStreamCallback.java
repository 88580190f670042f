// Stand-in for the Arc video SDK's ArcVideoStreamCallback (com.mivavik.arcvideo), which no registry serves: gets the
// videos ArcMediaClient found, or why it found none.
package com.mivavik.arcvideo;

import com.mivavik.arcvideo.model.ArcVideoSDKErrorType;
import com.mivavik.arcvideo.model.ArcVideoStream;

import java.util.List;

public interface ArcVideoStreamCallback {

    void onVideoStream(List<ArcVideoStream> videos);

    void onError(ArcVideoSDKErrorType type, String message, Object value);
}
