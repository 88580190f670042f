/*
 * Carries one video id, given to the constructor and replaceable later through setVideoId.
 */
package com.alvefen.news.events;

public class DeepLinkToVideoList {
    private String videoId;


    public DeepLinkToVideoList(String videoId){
        this.videoId = videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
