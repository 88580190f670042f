/*
 * Holds a playable url with an audio-only flag in videoFullLength, plus caption tracks under
 * captioning.captionSources, each with its own url, id and status flags.
 */
package com.alvefen.news.entities.brightcove;

import java.util.List;

public class BrightcoveVideoResponse {
    public VideoFullLength videoFullLength;
    public Captioning captioning;

    public class VideoFullLength {
        public boolean audioOnly;
        public String url;
    }

    public class Captioning {
        public String id;
        public List<CaptioningSources> captionSources;
    }

    public class CaptioningSources {
        public String displayName;
        public String url;
        public boolean complete;
        public boolean isRemote;
        public String id;
    }

}
