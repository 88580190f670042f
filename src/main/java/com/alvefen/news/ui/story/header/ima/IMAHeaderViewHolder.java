/*
 * Holds the views of a story's pre-roll ad header and passes ad events on to them. It subscribes
 * to the default EventBus when built, and Show/Hide loading-indicator events then toggle the
 * spinner on the main thread. When the player reports that the content has finished, it hides the
 * spinner, unsubscribes and posts AdsCompletedEvent. pause and resume go to a controller that
 * other code assigns.
 */
package com.alvefen.news.ui.story.header.ima;

import android.view.View;
import android.view.ViewGroup;

import com.alvefen.news.R;
import com.alvefen.news.events.AdsCompletedEvent;
import com.alvefen.news.events.HideAdsLoadingIndicatorEvent;
import com.alvefen.news.events.ShowAdsLoadingIndicatorEvent;
import com.alvefen.news.ui.video.VideoPlayerController;
import com.alvefen.news.ui.video.VideoPlayerWithAdPlayback;
import com.wang.avi.AVLoadingIndicatorView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.viewholders.FlexibleViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the IMA pre-roll header of a story: the ad player, its play button, the companion ad slot and the
 * loading indicator shown while the ad is requested.
 */
public class IMAHeaderViewHolder extends FlexibleViewHolder implements VideoPlayerWithAdPlayback.OnContentCompleteListener {

    public AVLoadingIndicatorView loadingIndicatorView;
    public VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    public View playButton;
    public ViewGroup companionAdSlot;
    /**
     * The constructor leaves this null, so pause and resume do nothing until it is set.
     */
    public VideoPlayerController mVideoPlayerController;

    public IMAHeaderViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view, adapter, stickyHeader);
        loadingIndicatorView = itemView.findViewById(R.id.loading_indicator);
        mVideoPlayerWithAdPlayback = itemView.findViewById(R.id.videoPlayerWithAdPlayback);
        playButton = itemView.findViewById(R.id.play_button);
        companionAdSlot = itemView.findViewById(R.id.companionAdSlot);
        // Keeps this holder out of recycling, so its player and its EventBus subscription stay
        // with this one header row.
        setIsRecyclable(false);

        // Checked first because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void pause() {
        if (mVideoPlayerController != null) {
            mVideoPlayerController.pause();
        }
    }

    public void resume() {
        if (mVideoPlayerController != null) {
            mVideoPlayerController.resume();
        }
    }

    @Override
    public void onContentComplete() {
        loadingIndicatorView.setVisibility(View.GONE);
        // Unsubscribes before posting, so later loading-indicator events no longer reach this
        // finished header.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().post(new AdsCompletedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowAdsLoadingIndicatorEvent event) {
        loadingIndicatorView.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideAdsLoadingIndicatorEvent event) {
        loadingIndicatorView.setVisibility(View.GONE);
    }
}
