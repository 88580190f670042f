/*
 * Pairs a title with a list of CoreItem entries, both held in public mutable fields set by the
 * constructor.
 */
package com.alvefen.news.entities;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import java.util.List;

public class VideoSubList {
    public List<CoreItem> videoList;
    public String title;

    public VideoSubList(List<CoreItem> videoList, String title) {
        this.videoList = videoList;
        this.title = title;
    }
}
