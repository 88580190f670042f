/*
 * Represents a video header row and starts playback each time it is bound. bindData records the
 * row's context, the shared VideoManager and the holder. playVideo then chooses between playing by
 * token and playing by URL, and fetches a pre-roll ad tag from AdsManager for that choice. The
 * item also listens on the default EventBus: RetryVideoEvent rebinds to the holder carried by the
 * event, ReplayVideoEvent replays into the last bound holder, and UnregisterStoryItems detaches
 * it. Only the constructors that take a CoreItem register it on the bus.
 */
package com.alvefen.news.ui.story.header.anvato;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.events.ReplayVideoEvent;
import com.alvefen.news.events.RetryVideoEvent;
import com.alvefen.news.events.UnregisterStoryItems;
import com.alvefen.news.manager.AdsManager;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.manager.video.VideoManagerInterface;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoStoryItem extends AbstractFlexibleItem<VideoHeaderViewHolder> {
    private boolean isAnvatoVideo = true;
    private boolean hasExternalCC = false;
    /**
     * Stays null unless the two-string constructor supplies a captions URL.
     */
    private String externalCCUrl = null;
    private String videoUrl;
    protected String id = UUID.randomUUID().toString();
    private String videoToken;
    private VideoManagerInterface.VideoType videoType;
    private Context context;
    private VideoHeaderViewHolder videoHeaderViewHolder;
    private String token = "";
    private CoreItem mItem;
    private VideoManager videoManager;
    private boolean isAutoPlay;

    /**
     * Builds a URL-based item with external captions; videoToken stays null, so playVideo plays by
     * URL.
     */
    public VideoStoryItem(String url, String cc) {
        this.isAnvatoVideo = false;
        this.hasExternalCC = true;
        this.videoUrl = url;
        this.externalCCUrl = cc;
    }

    /**
     * The same string is stored as videoToken when isAnvatoVideo is true and as videoUrl
     * otherwise; for example, ("abc", true) leaves videoUrl null and plays "abc" by token. This
     * constructor does not register on the EventBus, so the item never receives retry, replay or
     * unregister events.
     */
    public VideoStoryItem(String videoUrl, boolean isAnvatoVideo) {
        this.isAnvatoVideo = isAnvatoVideo;
        if (isAnvatoVideo) {
            videoToken = videoUrl;
        } else {
            this.videoUrl = videoUrl;
        }
    }

    public VideoStoryItem(String videoUrl, boolean isAnvatoVideo, CoreItem item) {
        this.mItem = item;
        this.isAnvatoVideo = isAnvatoVideo;
        if (isAnvatoVideo) {
            videoToken = videoUrl;
        } else {
            this.videoUrl = videoUrl;
        }

        // The guard avoids a second registration, which EventBus rejects with an exception for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public VideoStoryItem(String videoUrl, boolean isAnvatoVideo, CoreItem item, boolean isAutoPlay) {
        // Works like the three-argument constructor and also sets isAutoPlay, which goes to the
        // view holder and to both play calls.
        this.isAutoPlay = isAutoPlay;
        this.mItem = item;
        this.isAnvatoVideo = isAnvatoVideo;
        if (isAnvatoVideo) {
            videoToken = videoUrl;
        } else {
            this.videoUrl = videoUrl;
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean isAnvatoVideo() {
        return isAnvatoVideo;
    }

    public void setAnvatoVideo(boolean anvatoVideo) {
        isAnvatoVideo = anvatoVideo;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public boolean isHasExternalCC() {
        return hasExternalCC;
    }

    public void setHasExternalCC(boolean hasExternalCC) {
        this.hasExternalCC = hasExternalCC;
    }

    public String getExternalCCUrl() {
        return externalCCUrl;
    }

    public void setExternalCCUrl(String externalCCUrl) {
        this.externalCCUrl = externalCCUrl;
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof VideoStoryItem) {
            VideoStoryItem inItem = (VideoStoryItem) inObject;
            return this.id.equals(inItem.id);
        }
        return false;
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, VideoHeaderViewHolder holder, int position, List payloads) {
        bindData(holder);
    }

    @Override
    public VideoHeaderViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // The holder receives the CoreItem and the autoplay flag when it is created, so both must
        // be set before the adapter creates the view.
        return new VideoHeaderViewHolder(view, adapter, mItem, isAutoPlay);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.video_header_item;
    }


    @Subscribe
    public void onEvent(RetryVideoEvent event) {
        // Rebinds to the holder carried in the event, which may differ from the holder last bound.
        bindData(event.getHolder());
    }

    private void bindData(VideoHeaderViewHolder holder) {
        // The context is taken only from the first bound holder and kept afterwards, while
        // VideoManager is looked up again on every bind.
        if (context == null) {
            this.context = holder.itemView.getContext();
        }
        videoManager = VideoManager.getInstance(context);
        videoHeaderViewHolder = holder;

        playVideo();
    }

    @Subscribe
    public void onEvent(ReplayVideoEvent event) {
        // Before any bind, videoManager and the holder are null, so playVideo does nothing.
        playVideo();
    }

    @Subscribe
    public void onEvent(UnregisterStoryItems event) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void playVideo() {
        // Playback needs a bound holder that has a video frame; otherwise the call does nothing.
        if (videoManager != null && videoHeaderViewHolder != null && videoHeaderViewHolder.getArcVideoFrame() != null) {
            String val = videoToken;
            videoManager.setLiveVideo(false);
            videoHeaderViewHolder.endslateLayout.setVisibility(View.GONE);
            // The branch depends on whether videoToken is null, not on isAnvatoVideo, so
            // setVideoToken alone switches the item to token playback.
            if (val != null) {
                String adTag = AdsManager.getVideoPreRollAdTag(context, videoToken, false);
                // The context is cast to Activity, so the first bound row must come from an
                // Activity context or this throws ClassCastException.
                videoManager.playVideoByUUID(((Activity) context), videoHeaderViewHolder.getArcVideoFrame(), videoToken, adTag, isAutoPlay, false);
            } else {
                String adTag = AdsManager.getVideoPreRollAdTag(context, videoUrl, false);
                videoManager.playVideoByURL(((Activity) context), videoUrl, videoHeaderViewHolder.getArcVideoFrame(), adTag, isAutoPlay);
            }
        }
    }

}
