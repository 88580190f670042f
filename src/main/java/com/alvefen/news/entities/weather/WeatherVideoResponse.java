/*
 * Data shape for a video playlist: playlist metadata, id arrays and a Video array. Each Video
 * wraps one VideoFullLength, which holds a file's URLs, frame size, codec and duration.
 */
package com.alvefen.news.entities.weather;

public class WeatherVideoResponse {

    public String id;
    public String name;
    public String shortDescription;
    public String thumbnailURL;
    public String[] videoIds;
    public String[] filterTags;
    public String playlistType;
    public Video[] videos;
    public String referenceId;


    /**
     * Inner classes rather than static nested ones, so each instance is tied to an enclosing
     * WeatherVideoResponse.
     */
    public class Video {
        public VideoFullLength videoFullLength;
    }

    public class VideoFullLength {
        public String id;
        public String displayName;
        public String controllerType;
        public String remoteUrl;
        public String remoteStreamName;
        public String url;
        public int frameWidth;
        public int frameHeight;
        public int size;
        public String videoContainer;
        public String videoCodec;
        public long videoDuration;
        public long encodingRate;
        public boolean audioOnly;
        /**
         * Kept as text, unlike videoDuration, which is a long.
         */
        public String uploadTimestampMillis;
        public String referenceId;
    }
}
