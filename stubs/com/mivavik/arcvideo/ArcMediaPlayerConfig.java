// Stand-in for the Arc video SDK's ArcMediaPlayerConfig (com.mivavik.arcvideo), which no registry serves: how the
// player is set up (activity, frame, stream type, ads, controls), made with its Builder.
package com.mivavik.arcvideo;

import android.app.Activity;

import com.mivavik.arcvideo.views.ArcVideoFrame;

public class ArcMediaPlayerConfig {

    public enum PreferredStreamType {
        HLS
    }

    private Activity activity;
    private ArcVideoFrame videoFrame;
    private PreferredStreamType preferredStreamType;
    private boolean enableAds;
    private String adConfigUrl;
    private boolean serverSideAds;
    private boolean clientSideAds;
    private boolean showClosedCaption;
    private boolean showProgressBar;
    private boolean showCountdown;
    private boolean showSeekButton;

    private ArcMediaPlayerConfig() {
    }

    public String getAdConfigUrl() {
        return adConfigUrl;
    }

    public static class Builder {

        private final ArcMediaPlayerConfig config = new ArcMediaPlayerConfig();

        public Builder setActivity(Activity activity) {
            config.activity = activity;
            return this;
        }

        public Builder setVideoFrame(ArcVideoFrame videoFrame) {
            config.videoFrame = videoFrame;
            return this;
        }

        public Builder setPreferredStreamType(PreferredStreamType type) {
            config.preferredStreamType = type;
            return this;
        }

        public Builder setEnableAds(boolean enableAds) {
            config.enableAds = enableAds;
            return this;
        }

        public Builder setAdConfigUrl(String adConfigUrl) {
            config.adConfigUrl = adConfigUrl;
            return this;
        }

        public Builder setServerSideAds(boolean serverSideAds) {
            config.serverSideAds = serverSideAds;
            return this;
        }

        public Builder setClientSideAds(boolean clientSideAds) {
            config.clientSideAds = clientSideAds;
            return this;
        }

        public Builder showClosedCaption(boolean show) {
            config.showClosedCaption = show;
            return this;
        }

        public Builder showProgressBar(boolean show) {
            config.showProgressBar = show;
            return this;
        }

        public Builder showCountdown(boolean show) {
            config.showCountdown = show;
            return this;
        }

        public Builder showSeekButton(boolean show) {
            config.showSeekButton = show;
            return this;
        }

        public ArcMediaPlayerConfig build() {
            return config;
        }
    }
}
