/*
 * Contract through which an object exposes a story's page, content and video metadata as strings
 * and string lists. It only declares getters and holds no state.
 */
package com.alvefen.cms.analytics;

import java.util.List;

public interface TrackStoryDataProvider {
    String getPageTitle();

    String getCategoriesString();

    String getContentId();

    String getPublishDate();

    String getUpdateDate();

    String getPageAuthor();

    String getContentVendor();

    String getContentType();

    List<String> getContentKeywords();

    String getVideoTitle();

    String getVideoId();

    String getVideoKeywords();

    List<String> getVideoData();

    String getVideoPage();

    String getVideoSource();
}
