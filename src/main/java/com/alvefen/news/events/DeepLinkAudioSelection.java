/*
 * Event that carries one audio url string, fixed at construction and read through getAudioUrl.
 */
package com.alvefen.news.events;

public class DeepLinkAudioSelection {
    private String audioUrl;

    public DeepLinkAudioSelection(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
