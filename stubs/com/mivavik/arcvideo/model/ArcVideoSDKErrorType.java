// Stand-in for the Arc video SDK's ArcVideoSDKErrorType (com.mivavik.arcvideo.model), which no registry serves: why
// a video could not be had.
package com.mivavik.arcvideo.model;

public enum ArcVideoSDKErrorType {
    /** The video API could not be reached or answered with an HTTP error. */
    SERVER_ERROR,
    /** The video API's answer is not a list of videos. */
    VIDEO_STREAM_DATA_ERROR
}
