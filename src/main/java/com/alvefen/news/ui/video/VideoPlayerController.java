package com.alvefen.news.ui.video;

import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Plays a client-side pre-roll ad, then the content video, in a VideoPlayerWithAdPlayback (the part the IMA
 * sample's controller plays): it asks the ad tag URL for its VAST answer, plays the answer's first media file
 * and resumes the content when the ad ends. With no ad tag, no answer or no media file the content plays at once.
 */
public class VideoPlayerController {

    /**
     * Receives the controller's log lines.
     */
    public interface Logger {
        void log(String logMessage);
    }

    private static final String TAG = VideoPlayerController.class.getSimpleName();

    private final VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;
    private final View playButton;
    private final Logger logger;
    private String adTagUrl;
    private Subscription adRequest;

    public VideoPlayerController(Context context, VideoPlayerWithAdPlayback videoPlayerWithAdPlayback,
                                 View playButton, View playPauseToggle, String language,
                                 ViewGroup companionViewGroup, Logger logger) {
        this.videoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
        this.playButton = playButton;
        this.logger = logger;

        // When Play is clicked, request the ads and hide the button.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAndPlayAds(-1);
            }
        });
        playPauseToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoPlayerController.this.videoPlayerWithAdPlayback.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            }
        });
    }

    public void setContentVideo(String videoPath) {
        videoPlayerWithAdPlayback.setContentVideoPath(videoPath);
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    /**
     * Requests the ad of the ad tag and plays it, then the content from the given time (seconds; negative: from
     * where it stood).
     */
    public void requestAndPlayAds(double playbackTime) {
        playButton.setVisibility(View.GONE);
        if (playbackTime >= 0) {
            videoPlayerWithAdPlayback.setContentPosition((int) (playbackTime * 1000));
        }
        cancelAdRequest();
        if (adTagUrl == null || adTagUrl.isEmpty()) {
            log("No VAST ad tag URL specified");
            videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
            return;
        }
        final String url = adTagUrl;
        adRequest = Observable.defer(new Func0<Observable<String>>() {
                    @Override
                    public Observable<String> call() {
                        return Observable.just(loadMediaFileUrl(url));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        log("Ad request failed: " + e.getMessage());
                        videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
                    }

                    @Override
                    public void onNext(String mediaFileUrl) {
                        if (mediaFileUrl.isEmpty()) {
                            log("The ad answer holds no media file");
                            videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
                        } else {
                            log("Playing the ad " + mediaFileUrl);
                            videoPlayerWithAdPlayback.playAd(mediaFileUrl);
                        }
                    }
                });
    }

    public void pause() {
        videoPlayerWithAdPlayback.savePosition();
        videoPlayerWithAdPlayback.pause();
    }

    public void resume() {
        videoPlayerWithAdPlayback.restorePosition();
        videoPlayerWithAdPlayback.play();
    }

    public void destroy() {
        cancelAdRequest();
        videoPlayerWithAdPlayback.release();
    }

    private void cancelAdRequest() {
        if (adRequest != null && !adRequest.isUnsubscribed()) {
            adRequest.unsubscribe();
        }
        adRequest = null;
    }

    /**
     * The URL of the first MediaFile of the VAST answer at the ad tag URL, or "" when it holds none.
     */
    private static String loadMediaFileUrl(String adTagUrl) {
        try {
            Request request = new Request.Builder().url(adTagUrl).build();
            Response response = new OkHttpClient().newCall(request).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return "";
                }
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(response.body().string()));
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "MediaFile".equals(parser.getName())) {
                        String mediaFileUrl = parser.nextText().trim();
                        if (!mediaFileUrl.isEmpty()) {
                            return mediaFileUrl;
                        }
                    }
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.d(TAG, "ad request " + adTagUrl + " failed: " + e.getMessage());
        }
        return "";
    }

    private void log(String message) {
        Log.d(TAG, message);
        if (logger != null) {
            logger.log(message);
        }
    }
}
