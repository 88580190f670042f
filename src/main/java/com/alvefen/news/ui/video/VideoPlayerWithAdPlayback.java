package com.alvefen.news.ui.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.alvefen.news.R;

/**
 * Video view that plays a client-side ad and then the content video, in the manner of the IMA sample's
 * player: both play in its child VideoView R.id.videoPlayer. Tells its OnContentCompleteListener when the
 * content video has ended (at once when there is no content video to play after the ad).
 */
public class VideoPlayerWithAdPlayback extends FrameLayout {

    /**
     * Told when the content video has played to its end.
     */
    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    private VideoView videoPlayer;
    private String contentVideoUrl;
    private int savedContentPosition = 0;
    private boolean videoLoaded = false;
    private OnContentCompleteListener onContentCompleteListener;

    public VideoPlayerWithAdPlayback(Context context) {
        super(context);
    }

    public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        videoPlayer = findViewById(R.id.videoPlayer);
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoLoaded = false;
                savedContentPosition = 0;
                contentComplete();
            }
        });
    }

    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        onContentCompleteListener = listener;
    }

    public void setContentVideoPath(String contentVideoUrl) {
        this.contentVideoUrl = contentVideoUrl;
        savedContentPosition = 0;
    }

    /**
     * Where (milliseconds) the content video starts when it resumes after the ad.
     */
    public void setContentPosition(int positionMs) {
        savedContentPosition = positionMs;
    }

    /**
     * Plays the content video from where it stood; with no content video the content is over at once.
     */
    public void resumeContentAfterAdPlayback() {
        if (contentVideoUrl == null || contentVideoUrl.isEmpty() || videoPlayer == null) {
            videoLoaded = false;
            contentComplete();
            return;
        }
        videoPlayer.setVideoPath(contentVideoUrl);
        videoPlayer.seekTo(savedContentPosition);
        videoPlayer.start();
        videoLoaded = true;
    }

    public void savePosition() {
        if (videoLoaded) {
            savedContentPosition = videoPlayer.getCurrentPosition();
        }
    }

    public void restorePosition() {
        if (videoLoaded) {
            videoPlayer.seekTo(savedContentPosition);
        }
    }

    public boolean isPlaying() {
        return videoLoaded && videoPlayer.isPlaying();
    }

    public void play() {
        if (videoLoaded) {
            videoPlayer.start();
        }
    }

    public void pause() {
        if (videoLoaded) {
            videoPlayer.pause();
        }
    }

    public void release() {
        if (videoPlayer != null) {
            videoPlayer.stopPlayback();
        }
        videoLoaded = false;
    }

    private void contentComplete() {
        if (onContentCompleteListener != null) {
            onContentCompleteListener.onContentComplete();
        }
    }
}
