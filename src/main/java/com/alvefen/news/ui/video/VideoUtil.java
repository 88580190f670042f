package com.alvefen.news.ui.video;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.news.analytics.enums.GaiDimensionKey;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class VideoUtil {

    /**
     * Adds the video's analytics values: the play type (the last entry of the video data) and the content type.
     */
    public static void setVideoData(HashMap<String, String> valuesMap, List<String> videoData, boolean isLiveVideo) {
        if (!videoData.isEmpty()) {
            valuesMap.put(GaiDimensionKey.CD34_VIDEO_PLAYTYPE.getMapKey(), videoData.get(videoData.size() - 1));
        }
        valuesMap.put(GaiDimensionKey.CD33_VIDEO_CONTENT_TYPE.getMapKey(), isLiveVideo ? "stream" : "vod");
    }

    /**
     * The URL of the first video that the live stream feed's items carry, or null.
     */
    public static String getFirstVideoLiveStream(LinkedList<CoreItem> coreItems) {
        for (CoreItem coreItem : coreItems) {
            if (coreItem != null && coreItem.getVideos() != null) {
                for (CoreVideo video : coreItem.getVideos()) {
                    if (video.getUrl() != null && !video.getUrl().isEmpty()) {
                        return video.getUrl();
                    }
                }
            }
        }
        return null;
    }
}
