/*
 * Wraps a single VideoFullLength record of media metadata in public fields, with no behavior of
 * its own.
 */
package com.alvefen.news.entities.breaking_news;

public class BreakingNewsVideoResponse {
    public VideoFullLength videoFullLength;

    public class VideoFullLength {
        public boolean audioOnly;
        public long encodingRate;
        public String controllerType;
        public int frameWidth;
        public int frameHeight;
        public String displayName;
        public String videoContainer;
        public String videoCodec;
        public long videoDuration;
        /**
         * Held as a String, unlike the numeric videoDuration, so any time arithmetic needs parsing
         * first.
         */
        public String uploadTimestampMillis;
        public String id;
        public String referenceId;
        public int size;
        public String remoteStreamName;
        public String url;
        public String remoteUrl;
    }
}
