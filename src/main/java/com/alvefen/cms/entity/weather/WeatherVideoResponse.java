/*
 * Holds a weather video library response: playlist metadata, video IDs and filter tags, plus an
 * array of Video entries, each wrapping one VideoFullLength with codec, container, URLs, frame
 * size, duration and encoding rate. All fields are public and stay unset until a parser fills
 * them; getWeatherVideo returns this type.
 */
package com.alvefen.cms.entity.weather;

public class WeatherVideoResponse {
    public String[] videoIds;
    public String playlistType;
    public String thumbnailURL;
    public String name;
    public String id;
    public String referenceId;
    public String shortDescription;
    public String[] filterTags;
    public Video[] videos;

    public class Video {
        public VideoFullLength videoFullLength;
    }

    public class VideoFullLength {
        public boolean audioOnly;
        public String videoCodec;
        public String videoContainer;
        public String url;
        public String controllerType;
        public String remoteStreamName;
        public int frameHeight;
        public int frameWidth;
        public String remoteUrl;
        public long videoDuration;
        public String id;
        public String displayName;
        public String referenceId;
        public String uploadTimestampMillis;
        public int size;
        public long encodingRate;
    }
}
