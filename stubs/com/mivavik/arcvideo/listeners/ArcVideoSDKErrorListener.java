// Stand-in for the Arc video SDK's ArcVideoSDKErrorListener (com.mivavik.arcvideo.listeners), which no registry
// serves: told of player errors.
package com.mivavik.arcvideo.listeners;

import com.mivavik.arcvideo.model.ArcVideoSDKErrorType;

public interface ArcVideoSDKErrorListener {

    void onError(ArcVideoSDKErrorType type, String message, Object value);
}
