/*
 * Read-only tree of segments. Each Segment has a title, a tag and its own list of child Segments,
 * so the structure can nest to any depth.
 */
package com.alvefen.cms.entity.config;

import java.util.List;

public class SegmentsModel {

    private List<Segment> segments;

    public List<Segment> getSegments() {
        return segments;
    }

    public class Segment {
        private String title;
        private String tag;
        /**
         * Children of this segment. Nothing here initializes the list, so it stays null unless
         * filled.
         */
        private List<Segment> items;

        public String getTitle() {
            return title;
        }
        public String getTag() {
            return tag;
        }
        public List<Segment> getItems() {
            return items;
        }
    }
}
