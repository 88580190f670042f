/*
 * Plays on-demand and live videos through one singleton manager that wraps an Arc media player,
 * and turns the player's callbacks into analytics hits, bus events and ad beacons. For live videos
 * it first opens a MediaTailor session. It posts the stream's manifest path with a JSON body built
 * from the ad tag, then plays the returned manifest and keeps polling the returned tracking URL.
 * Each poll rebuilds the list of upcoming mid-roll ads. A chain of timers walks that list to show
 * the learn-more link, send start, impression and complete beacons, and report ad-break analytics.
 * Player callbacks and timer threads share playback state: the live clock, the pause stamp,
 * quartile flags and the ad list. setupAnalytics clears that state and cancels the timers through
 * resetValues.
 */
package com.alvefen.news.manager.video;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebView;

import com.mivavik.arcvideo.ArcMediaClient;
import com.mivavik.arcvideo.ArcMediaPlayer;
import com.mivavik.arcvideo.ArcMediaPlayerConfig;
import com.mivavik.arcvideo.ArcVideoStreamCallback;
import com.mivavik.arcvideo.listeners.ArcVideoSDKErrorListener;
import com.mivavik.arcvideo.listeners.ArcVideoTrackingEvents;
import com.mivavik.arcvideo.model.ArcVideo;
import com.mivavik.arcvideo.model.ArcVideoSDKErrorType;
import com.mivavik.arcvideo.model.ArcVideoStream;
import com.mivavik.arcvideo.model.TrackingType;
import com.mivavik.arcvideo.model.TrackingTypeData;
import com.mivavik.arcvideo.views.ArcVideoFrame;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHelper;
import com.alvefen.news.analytics.AnalyticsManager;
import com.alvefen.news.analytics.Event.NewsEvent;
import com.alvefen.news.analytics.enums.GaiDimensionKey;
import com.alvefen.news.application.CMGApplication;
import com.alvefen.cms.entity.core.Events;
import com.alvefen.news.events.AdsCompletedEvent;
import com.alvefen.news.events.AutoplayVideoEvent;
import com.alvefen.news.events.DisplayLearnMoreEvent;
import com.alvefen.news.events.HideAdsLoadingIndicatorEvent;
import com.alvefen.news.events.HideLeftMMCArrow;
import com.alvefen.news.events.HideMMCArrowsEvent;
import com.alvefen.news.events.HideMMCCounterEvent;
import com.alvefen.news.events.MMCVideoPlayerClick;
import com.alvefen.news.events.MuteChangeEvent;
import com.alvefen.news.events.ShowVideoEndSlateEvent;
import com.alvefen.news.events.StopVideoEvent;
import com.alvefen.news.events.VideoPauseEvent;
import com.alvefen.news.events.VolumeControlsChangeEvent;
import com.alvefen.news.ui.video.VideoUtil;
import com.alvefen.news.utils.SuperTimer;
import com.alvefen.news.utils.Utils;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Manages video playing for the MMC.
 */
public class VideoManager implements
        VideoManagerInterface {
    private static final String TAG = VideoManager.class.getName();
    private static final int MID_ROLL_POLL_TIME = 15000;

    private static boolean isLat = false;
    /**
     * Base address passed to ArcMediaClient.initialize, here in the constructor and again at the
     * start of each play method, so every lookup starts from a newly initialised client.
     */
    private static String arcServerURL = "https://cmg-prod.video-api.arcpublishing.com/";
    /**
     * Created lazily by getInstance; the static pausePlayer reads it and does nothing while it is
     * still null.
     */
    private static VideoManager ourInstance;
    private ArcVideoFrame arcVideoFrame;
    /**
     * Static, so the item set by setupAnalytics applies to every hit until the next
     * setupAnalytics; initValuesMap falls back to an empty title and the news/video/video category
     * path when it is null.
     */
    private static CoreItem mItem;

    /**
     * One-shot java.util.Timer that waits for a live avail's start before starting the mid-roll
     * chain; pauseTimers and resumeTimers leave it alone, only stopTimer cancels it.
     */
    private Timer midRollStartTimer;
    /**
     * Timer for the ad at the head of adTimeList; executeMidRollTimers replaces it for each ad,
     * and its task completes that ad and chains to the next.
     */
    private SuperTimer midRollTimers;
    /**
     * Repeating poller of the live tracking URL, started by trackMidRoll, paused and resumed with
     * playback and cancelled by stopTimer.
     */
    private SuperTimer mediaTailorTimer;
    private ArcVideoStream arcVideoStream;
    private ArcMediaClient arcMediaClient;
    public ArcMediaPlayer arcMediaPlayer;
    private Context mContext;
    /**
     * Created on first use by callMediaTailor or sendBeacon and then shared by both; the session
     * POST in playLiveVideoByUUID builds its own client.
     */
    private OkHttpClient client;
    private float userVolume = .9f;
    /**
     * Wall-clock millisecond stamps written when the player-loaded and ad-start hits are sent;
     * firePlayerLoaded zeroes videoAdTime.
     */
    private long videoLoadTime = 0, videoAdTime = 0;
    /**
     * Position in an auto-advance sequence: incremented on each completion while shouldAutoAdvance
     * is set, sent in the AutoplayVideoEvent, and settable through setAutoPlayPosition.
     */
    private int autoPlayPosition = 0;
    /**
     * Last playhead position reported by a video tracking event, truncated to whole seconds
     * (83,900 ms gives 83); getSeekTime returns it.
     */
    private long secondsViewedSoFar = 0;

    /*
     * The below booleans deal with different ad playing states
     * and toggling the mute/unmute button.
     */
    private boolean isAutoPlayAnalytics = false;
    /**
     * Mirrors the state last applied by setMuted, so toggleMutePlayer flips whatever was applied
     * last, not the user preference.
     */
    private boolean isCurrentlyMuted = false;
    /**
     * User's mute preference; setMuted only records it once hasUserInteractedWithMute is true, and
     * shouldMute returns it whenever auto-mute does not apply.
     */
    private boolean isMutedFromUser = false;
    /**
     * Set by an unmute tracking event or a volume-up event; once true, auto-play no longer forces
     * mute and setMuted starts recording the preference.
     */
    private boolean hasUserInteractedWithMute = false;
    /**
     * Set when an ad starts so the content-start path does not send a second player-loaded hit;
     * cleared by resetValues.
     */
    private boolean hasAd = false;
    /**
     * Set through setLiveVideo before a load; chooses mid-roll polling or quartile monitoring, the
     * analytics content type, and whether auto-mute may apply.
     */
    private boolean isLiveVideo;
    /**
     * When true, completion posts an AutoplayVideoEvent for the next position instead of finishing
     * the player.
     */
    private boolean shouldAutoAdvance = false;
    private boolean adPlaying = false;
    /**
     * True from the first ad of a live break that starts while content plays until the ad list is
     * drained, so the break start and break complete hits fire once per break.
     */
    private boolean midRollPlaying = false;
    /**
     * Chooses between the auto-advanced and auto-play labels in analytics, and is passed on when a
     * live load falls back to playVideoByUUID.
     */
    private boolean autoAdvanced = false;
    /**
     * Each quartile flag limits its hit to one send; a resume with the playhead below the
     * threshold clears the flag again.
     */
    private boolean fired25Percent = false;
    private boolean fired50Percent = false;
    private boolean fired75Percent = false;

    private List<String> videoData;
    /**
     * Activity from the last live load, kept so reloadLiveVideo can repeat the load and a WebView
     * can be created for the user agent.
     */
    private Activity mActivity;
    /**
     * MediaTailor tracking URL of the current live stream
     */
    private String trackingUrl;
    /**
     * Ad tag of the last live load, kept for reloadLiveVideo and used to build the session body.
     */
    private String adTag;
    /**
     * Upcoming live mid-roll ads in playback order, taken from the latest tracking poll; the head
     * is the current or next ad. callMediaTailor replaces the whole list, while
     * executeMidRollTimers and its timer tasks remove entries from the head.
     */
    private ArrayList<AdData> adTimeList = new ArrayList<>();
    /**
     * Id used in analytics dimensions and in the [videoId] ad tag placeholder; playVideoByURL
     * fills it only when it is empty, so a stream URL never overwrites an id set earlier.
     */
    private String videoId;
    /**
     * WebView user agent sent with the session POST, tracking polls and beacons; it stays empty
     * until a live load runs with an activity.
     */
    private String userAgent = "";
    /**
     * When set, the preroll is skipped on the next live load
     */
    private boolean ignorePreroll = false;
    /**
     * Ad tag handed to playVideoByURL for the live manifest: the configured preroll URL, or a
     * fixed non-empty string when ignorePreroll is set.
     */
    private String preRollAdString;
    private Long timerStartTime = -1L;
    private Long timerPauseTime = -1L;
    /**
     * Live elapsed milliseconds at which the current mid-roll chain started, either at once or
     * when midRollStartTimer fired.
     */
    private Long liveMidRollStartTime;
    /**
     * Device uptime in milliseconds at which stream position zero would have played, so uptime
     * minus this value gives live elapsed time; 0 means not yet anchored.
     */
    private Long liveVideoStartTime = 0L;
    /**
     * Uptime of the last pause in milliseconds; a resume shifts liveVideoStartTime by the paused
     * span and clears it.
     */
    private Long livePausedTime = 0L;
    private SuperTimer vodTrackerTimer;

    /**
     * Quartile thresholds in seconds, computed by monitorProgress from getDuration; a 120 s video
     * gives 30, 60 and 90.
     */
    private double percent25 = 0;
    private double percent50 = 0;
    private double percent75 = 0;
    /**
     * Repeating task that posts the player controls' visibility as a HideMMCCounterEvent; only
     * stopTimer stops it.
     */
    private SuperTimer controlsShowingPoller;
    /**
     * Advertising id filled in by the background fetch in the constructor. It is empty until the
     * fetch finishes or if it fails, and paramJson uses whatever value it holds when called.
     */
    private String advertiser_id = "";
    /**
     * Timer that sends the head ad's impression beacon once the ad's impression offset is reached.
     */
    private SuperTimer impressionTimer;
    /**
     * Set when an ad or content starts or resumes, cleared on pause and completion; it gates the
     * learn-more link and mid-roll start hits, and pausePlayer checks it.
     */
    private boolean isPlaying;


    /**
     * Instantiates the manager.
     *
     * @param context the application context
     */
    private VideoManager(Context context) {
        // Runs only from getInstance. The check avoids registering the same object twice, which
        // EventBus rejects with an exception.
        mContext = context;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        arcMediaPlayer = ArcMediaPlayer.instantiate(context);
        arcMediaClient = ArcMediaClient.initialize(context, arcServerURL);
        // Video and ad tracking callbacks go to onVideoEvent and onAdEvent, which make all
        // playback state changes; source and error tracking callbacks are ignored.
        ArcVideoTrackingEvents trackingEvents = new ArcVideoTrackingEvents() {
            @Override
            public void onVideoTrackingEvent(TrackingType trackingType, TrackingTypeData.TrackingVideoTypeData trackingVideoTypeData) {
                onVideoEvent(trackingType, trackingVideoTypeData);
            }

            @Override
            public void onAdTrackingEvent(TrackingType trackingType, TrackingTypeData.TrackingAdTypeData trackingAdTypeData) {
                onAdEvent(trackingType, trackingAdTypeData);
            }

            @Override
            public void onSourceTrackingEvent(TrackingType trackingType, TrackingTypeData.TrackingSourceTypeData trackingSourceTypeData) {

            }

            @Override
            public void onError(TrackingType trackingType, TrackingTypeData.TrackingErrorTypeData trackingErrorTypeData) {

            }
        };

        arcMediaPlayer.initMediaEvents(trackingEvents);
        arcMediaPlayer.setErrorListener(new ArcVideoSDKErrorListener() {
            @Override
            public void onError(ArcVideoSDKErrorType arcVideoSDKErrorType, String s, Object o) {
                Log.d(TAG, "Arc media Error " + s);
            }
        });


        /* Asynchronously fetch the advertising id */
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The Play services lookup runs off the main thread; any of the three failures
                // leaves adInfo null.
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String id = null;
                // A null adInfo makes getId throw; the exception is caught, so the task returns
                // null.
                try {
                    id = adInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                return id;
            }

            @Override
            protected void onPostExecute(String id) {
                // Runs on the main thread; a null id becomes the empty string, so advertiser_id is
                // never null.
                advertiser_id = (id != null) ? id : "";
            }
        }.execute();

    }

    /**
     * Creates the singleton on the first call with the given context; later calls return the same
     * instance and ignore their argument.
     */
    public static VideoManager getInstance(Context context) {
        if (ourInstance == null)
            ourInstance = new VideoManager(context);
        return ourInstance;
    }

    /**
     * This will find and play a live video by video UUID
     *
     * @param activity        your current activity
     * @param arcVideoFame    video frame to render video
     * @param videoId         video's ARC UUID
     * @param adTag           ad tag url
     * @param isAutoPlayAudio isAutoPlay
     */
    public void playLiveVideoByUUID(final Activity activity, final ArcVideoFrame arcVideoFame, final String videoId, final String adTag, final boolean isAutoPlayAudio) {
        // Stores the request so reloadLiveVideo and the fallbacks can repeat it. Before the lookup
        // it cancels the previous video's tracking and ad timers and hides any learn-more link.
        arcMediaClient = ArcMediaClient.initialize(CMGApplication.context, arcServerURL);
        this.isAutoPlayAnalytics = isAutoPlayAudio;
        this.videoId = videoId;
        this.adTag = adTag;
        this.arcVideoFrame = arcVideoFame;
        this.mActivity = activity;
        stopTimer();
        hideLearnMore();
        arcMediaClient.findByUuid(videoId, new ArcVideoStreamCallback() {
            @Override
            public void onVideoStream(List<ArcVideoStream> list) {

                // A null or empty result does nothing and onError only clears the stream, so a
                // failed lookup plays nothing.
                if (list != null && !list.isEmpty()) {
                    arcVideoStream = list.get(0);

                    final String manifestId;


                    try {
                        // A missing stream, advertising block or insertion URL throws here and
                        // lands in the outer catch, which plays the video as plain on-demand
                        // content through playVideoByUUID.
                        Uri uri = Uri.parse(arcVideoStream.getStreams().get(0).getUrl());
                        final String server = arcVideoStream.getAdditionalProperties().getAdvertising().getAdInsertionUrls().getMt_root();

                        // The manifest id is the stream URL's path without its leading slash; a
                        // path of /abc/master.m3u8 gives abc/master.m3u8, which is appended to the
                        // session root.
                        manifestId = uri.getPath().substring(1);
                        final String sessionUrl =
                                arcVideoStream.getAdditionalProperties().getAdvertising().getAdInsertionUrls().getMt_session() + manifestId;
                        // paramJson needs a ? in the ad tag; without one it throws and the outer
                        // catch falls back to playVideoByUUID.
                        final String paramJson = paramJson(activity, adTag);


                        final MediaType JSON
                                = MediaType.parse("application/json; charset=utf-8");


                        // The default WebView user agent is stored for the session POST, the
                        // tracking polls and the beacons.
                        if (mActivity != null) {
                            WebView wv = new WebView(mActivity);
                            userAgent = wv.getSettings().getUserAgentString();
                        }

                        final OkHttpClient client = new OkHttpClient();
                        final RequestBody body = RequestBody.create(JSON, paramJson);
                        final Request request = new Request.Builder()
                                .url(sessionUrl)
                                .header("User-Agent", userAgent)
                                .post(body)
                                .build();
                        // One-element array so the worker thread can assign the response from
                        // inside the anonymous Runnable.
                        final Response[] response = {null};
                        // OkHttp's execute blocks, so the session POST runs on its own thread and
                        // hands its result back through runOnUiThread.
                        Thread thread = new Thread((new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    response[0] = client.newCall(request).execute();
                                    final String strResponse = response[0].body().string();
                                    final JSONObject jsonObjectResponse = new JSONObject(strResponse);

                                    // getString throws when the session reply lacks the key, which
                                    // sends control to the fallback in the catch below.
                                    final String manifestUrl = jsonObjectResponse.getString("manifestUrl");

                                    preRollAdString = ConfigurationManager.getInstance().getConfigurationModel().getPreRollUrl();
                                    // ignorePreroll is set only by reloadLiveVideo and cleared at
                                    // the end of playVideoByURL, so the swap applies to a single
                                    // load.
                                    if (ignorePreroll)
                                        preRollAdString = "iGnOrE pReRoLl";
                                    // The tracking path in the reply starts with a slash, which is
                                    // dropped before it is joined to the mt_root server;
                                    // ON_PLAY_STARTED later polls the result.
                                    trackingUrl = server + jsonObjectResponse.getString("trackingUrl").substring(1);


                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Plays the manifest by URL from the same server;
                                            // whether the ArcVideo is marked live comes from
                                            // isLiveVideo.
                                            playVideoByURL(activity, server + manifestUrl, arcVideoFame, preRollAdString, isAutoPlayAudio);
                                        }
                                    });

                                } catch (Exception e) {
                                    // Any network, parse or configuration failure falls back to
                                    // the plain UUID path on the UI thread, without session
                                    // tracking for this load.
                                    e.printStackTrace();
                                    Log.d(TAG, "error " + e.getMessage());
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            playVideoByUUID(activity, arcVideoFame, VideoManager.this.videoId, adTag, isAutoPlayAudio, autoAdvanced);
                                        }
                                    });


                                }

                            }
                        }));
                        thread.start();
                    } catch (Exception e) {
                        e.printStackTrace();

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                playVideoByUUID(activity, arcVideoFame, VideoManager.this.videoId, adTag, isAutoPlayAudio, autoAdvanced);
                            }
                        });
                    }


                }
            }

            @Override
            public void onError(ArcVideoSDKErrorType arcVideoSDKErrorType, String s, Object o) {
                // Clearing the stream makes getDuration return 0 until another stream loads.
                arcVideoStream = null;
                Log.i("ARC", "play error");
            }
        });

    }

    /**
     * Repeats the last live load without the preroll, using the activity, frame, id and tag stored
     * by playLiveVideoByUUID.
     */
    private void reloadLiveVideo() {
        ignorePreroll = true;
        playLiveVideoByUUID(mActivity, arcVideoFrame, videoId, adTag, isAutoPlayAnalytics);
    }

    /**
     * Polls the tracking URL right away, then keeps polling through a SuperTimer held in
     * mediaTailorTimer, where pauseTimers, resumeTimers and stopTimer can reach it.
     */
    private void trackMidRoll(final String url) {
        callMediaTailor(url);
        mediaTailorTimer = new SuperTimer();
        mediaTailorTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                callMediaTailor(url);
            }
        }, 0, 15, true);
    }

    /**
     * Fetches the live tracking document asynchronously and rebuilds adTimeList from its first
     * avail; a null or empty URL is ignored.
     */
    private void callMediaTailor(String url) {

        if (url == null || url.isEmpty())
            return;
        if (client == null)
            client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .build();


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "Failure Response");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is only logged, and the current ad list and timers stay as they
                // were.
                if (!response.isSuccessful()) {
                    Log.d(TAG, "Bad Response");
                } else {

                    try {
                        // Get Response
                        String r = response.body().string();
                        String json = new JSONObject(r).toString();
                        //parse MidRollAd object from Response
                        Type classType = new TypeToken<MidRollAd>() {
                        }.getType();
                        // Gson maps the reply onto MidRollAd. The pass through JSONObject throws
                        // into the catch below when the body is not valid JSON.
                        MidRollAd mMidRollAd = new Gson().fromJson(json, classType);

                        // Only the first avail is used; an empty avails list throws here and is
                        // caught and logged.
                        List<MidRollAd.Ad> ads = mMidRollAd.getAvails().get(0).getAds();


                        /* Check Valid Ads */
                        if (ads != null && ads.size() > 0) {
                            // Size of the previous list, read before the list is replaced. A
                            // non-zero size means a chain is already running, so this poll only
                            // refreshes the data.
                            int adTimeListSize = 0;
                            if (adTimeList != null)
                                adTimeListSize = adTimeList.size();


                            ArrayList<AdData> newAdData = new ArrayList<>();
                            /* Parse Ad Data */
                            for (int i = 0; i < ads.size(); i++) {
                                /**
                                 *Don't add finished ads*
                                 */
                                double adCompleteTime = ads.get(i).getStartTimeInSeconds() + ads.get(i).getDurationInSeconds();
                                // Ads whose start plus duration falls before the live elapsed
                                // second are dropped; an ad at 600 s lasting 30 s is skipped once
                                // 631 s have elapsed.
                                long currentLiveDuration = getCurrentLiveElapseTime() / 1000;
                                if (adCompleteTime < currentLiveDuration) {
                                    continue;

                                } else {
                                    String clickUrl = "", completeBeacon = "", startBeacon = "", impressionBeacon = "";
                                    long impressionStart = -1;
                                    // Only the first beacon URL of each event type is kept, and a
                                    // later event of the same type overwrites an earlier one. A
                                    // failure such as an event with no URLs ends the loop, keeping
                                    // the values gathered so far.
                                    try {
                                        for (MidRollAd.TrackingEvent event : ads.get(i).getTrackingEvents()) {
                                            if ("clickThrough".equals(event.getEventType()))
                                                clickUrl = event.getBeaconUrls().get(0);
                                            if ("start".equals(event.getEventType()))
                                                startBeacon = event.getBeaconUrls().get(0);
                                            if ("complete".equals(event.getEventType()))
                                                completeBeacon = event.getBeaconUrls().get(0);
                                            if ("impression".equals(event.getEventType())) {
                                                impressionBeacon = event.getBeaconUrls().get(0);
                                                impressionStart = (long) event.getStartTimeInSeconds();
                                            }

                                        }
                                    } catch (Exception e) {
                                    }
                                    long duration;
                                    // AdData takes the duration in milliseconds but the start and
                                    // impression times in seconds.
                                    duration = (long) (ads.get(i).getDurationInSeconds() * 1000);
                                    newAdData.add(new AdData(
                                            clickUrl,
                                            duration,
                                            ads
                                                    .get(i)
                                                    .getStartTimeInSeconds(),
                                            completeBeacon,
                                            startBeacon,
                                            impressionBeacon,
                                            impressionStart,
                                            ads
                                                    .get(i)
                                                    .getAdTitle()));
                                }
                            }
                            // Replaced on every successful poll; the running chain reads the new
                            // list at its next step.
                            adTimeList = newAdData;

                            // Delay until the avail starts, in milliseconds: an avail at 600.5 s
                            // with 590,000 ms elapsed gives 10,500 ms.
                            long startInMillis = (long) (mMidRollAd.getAvails().get(0).getStartTimeInSeconds() * 1000);
                            long adDelay = startInMillis - getCurrentLiveElapseTime();
                            // An avail already under way starts the chain at once. In both
                            // branches a chain starts only when the previous list was empty, so
                            // repeated polls during a break start no extra chains.
                            if (adDelay < 0) {

                                liveMidRollStartTime = getCurrentLiveElapseTime();
                                if (adTimeListSize == 0)
                                    executeMidRollTimers();
                            } else {
                                if (adTimeListSize == 0) {
                                    // The chain's start time is read again when this timer fires,
                                    // so it records the actual start.
                                    midRollStartTimer = new Timer();
                                    midRollStartTimer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {

                                            liveMidRollStartTime = getCurrentLiveElapseTime();
                                            executeMidRollTimers();
                                        }
                                    }, (int) adDelay);
                                }
                            }

                        } else {


                            // If we have passed the end, cancel the Timer
                            if (midRollTimers != null && ads != null && ads.size() == 0) {
                                // An empty ads array in a reply cancels the running ad timer
                                // without its completion task.
                                midRollTimers.cancel();
                                midRollTimers = null;
                                return;
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Schedules the ad at the head of adTimeList against live elapsed time. Ads that are already
     * over are removed, an ad already under way gets only its remaining time, and a timer task
     * completes the ad and recurses to the next. The tracking poll and the timer threads change
     * the same fields this method reads.
     */
    private void executeMidRollTimers() {
        if (adTimeList == null || adTimeList.size() <= 0)
            return;

        double now = getCurrentLiveElapseTime();

        AdData ad = adTimeList.get(0);
        // Null entries are removed and skipped by recursion until a real ad or an empty list is
        // reached.
        if (null == ad) {
            try {
                adTimeList.remove(0);
            } catch (Exception e) {
            }
            if (adTimeList.isEmpty())
                return;

            executeMidRollTimers();
            return;
        }
        // adEnd holds the ad's start converted from seconds to milliseconds; 600 s gives 600,000.
        double adEnd = ad.adStartTime * 1000;

        // The ad has already ended: with a start of 600,000 ms and a duration of 30,000 ms, any
        // time past 630,000 ms drops it and moves on to the next ad.
        if (now > (adEnd + ad.duration)) {
            hideLearnMore();
            if (adTimeList.size() > 0) {
                try {
                    adTimeList.remove(0);
                } catch (Exception e) {
                }
            }
            if (adTimeList.size() > 0) {
                executeMidRollTimers();
                return;
            } else {
                midRollPlaying = false;
            }
        }


        double duration;
        if (adTimeList.isEmpty()) {
            midRollPlaying = false;
            return;
        }

        duration = ad.duration;

        // For an ad already under way only the rest is scheduled: start 600,000 ms, duration
        // 30,000 ms and now 610,000 ms leave 20,000 ms.
        if (getCurrentLiveElapseTime() > adEnd) {
            double cadEndTime = ad.duration + adEnd;
            duration = cadEndTime - (double) getCurrentLiveElapseTime();
        }


        // The link, start beacon and start hits need the content to be playing and the ad to have
        // a click-through URL; without them the ad's timers still run.
        if (isPlaying && ad.clickUrl != null && !ad.clickUrl.isEmpty()) {
            displayLearnMore(ad.clickUrl);
            sendBeacon(adTimeList.get(0).startBeacon);

            // midRollPlaying lets only the first ad of a break send the break-start hit.
            if (!midRollPlaying) {
                fireContinuousAdBreakStart();
                midRollPlaying = true;


            }

            fireAdStart();
        }

        //Adjust the remaining duration if the timer was paused
        if (timerPauseTime != -1) {
            long diff = timerStartTime - timerPauseTime;
            duration = ad.duration - diff;
            timerPauseTime = -1L;
        }

        //Creates a timer to fire AD Complete Analytics
        midRollTimers = new SuperTimer();
        // Start stamp of this ad's timer, read with timerPauseTime when the next ad is scheduled.
        timerStartTime = System.currentTimeMillis();

        // Runs on the timer's thread when the ad's time is up. It hides the link, sends the
        // complete hit and beacon for the head ad, removes it and starts the next ad; once the
        // list is drained, the break-complete hit fires.
        midRollTimers.schedule(new TimerTask() {
            @Override
            public void run() {

                hideLearnMore();
                if (adTimeList == null) {
                    midRollPlaying = false;
                    return;
                }
                if (adTimeList.size() > 0) {
                    fireAdComplete();
                    if (adTimeList != null && !adTimeList.isEmpty() && adTimeList.get(0) != null)
                        sendBeacon(adTimeList.get(0).completeBeacon);
                    adTimeList.remove(0);
                }


                // Each completion starts the following ad's timers, so the chain advances one ad
                // per firing.
                if (adTimeList.size() > 0)
                    executeMidRollTimers();
                if (midRollPlaying && adTimeList.isEmpty()) {
                    fireContinuousAdBreakCompleted();
                    midRollPlaying = false;
                }

            }
        }, 0, (int) duration / 1000, false);


        //Create a impression timer to fire impression beacon
        double impressionDelay = (ad.impressionStartTime * 1000) - getCurrentLiveElapseTime();
        // Delay until the impression offset in milliseconds: an offset of 605 s with 600,000 ms
        // elapsed gives 5,000 ms. The beacon sent belongs to whichever ad heads the list when the
        // timer fires.
        impressionTimer = new SuperTimer();
        impressionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (adTimeList != null && !adTimeList.isEmpty() && adTimeList.get(0) != null)
                    sendBeacon(adTimeList.get(0).impressionBeacon);
            }
        }, 0, (int) impressionDelay / 1000, false);

    }

    /**
     * Plays an on-demand video found by UUID with HLS, client- and server-side ads and visible
     * controls; it is also the fallback for failed live loads. The mute default is applied after
     * the media is initialised and before the video is displayed.
     */
    public void playVideoByUUID(final Activity activity, final ArcVideoFrame arcVideoFame, String videoId, String adTag, final boolean isAutoPlayAnalytics, final boolean autoAdvanced) {
        arcMediaClient = ArcMediaClient.initialize(CMGApplication.context, arcServerURL);
        this.isAutoPlayAnalytics = isAutoPlayAnalytics;
        this.autoAdvanced = autoAdvanced;
        this.videoId = videoId;
        arcMediaClient.findByUuid(videoId, new ArcVideoStreamCallback() {
            @Override
            public void onVideoStream(final List<ArcVideoStream> list) {
                // A null or empty result plays nothing.
                if (list != null && !list.isEmpty()) {
                    arcVideoStream = list.get(0);
                    ArcMediaPlayerConfig config = new ArcMediaPlayerConfig.Builder()
                            .setActivity(activity)
                            .setVideoFrame(arcVideoFame)
                            .setPreferredStreamType(ArcMediaPlayerConfig.PreferredStreamType.HLS)
                            .setEnableAds(true)
                            .showClosedCaption(true)
                            .showProgressBar(true)
                            .showCountdown(true)
                            .setServerSideAds(true)
                            .setClientSideAds(true)
                            .showSeekButton(true)
                            .setAdConfigUrl(adTag)
                            .build();

                    // Initialisation failures are only logged; the mute default and displayVideo
                    // still run afterwards.
                    try {
                        arcMediaPlayer.initMediaPlayer(config);
                        arcMediaPlayer.initMedia(list.get(0));
                        EventBus.getDefault().post(Events.PAUSE_AUDIO);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    setDefaultMutePlayer(VideoManager.this.isAutoPlayAnalytics);

                    arcMediaPlayer.displayVideo();
                }
            }

            @Override
            public void onError(ArcVideoSDKErrorType arcVideoSDKErrorType, String s, Object o) {
                arcVideoStream = null;
                Log.i("ARC", "play error");
            }
        });
    }

    /**
     * Plays a stream URL directly; both the live manifest and the sandbox path use it. Ads are on
     * only for a non-empty tag, and the URL itself serves as the ArcVideo id.
     */
    public void playVideoByURL(final Activity activity, final String videoId, final ArcVideoFrame arcVideoFame, final String adTag, final boolean isAutoPlayAnalytics) {
        // Keeps an existing id so analytics report it rather than the stream URL.
        if (this.videoId == null || this.videoId.isEmpty())
            this.videoId = videoId;
        this.isAutoPlayAnalytics = isAutoPlayAnalytics;
        boolean hasAds = adTag != null && !adTag.isEmpty();
        ArcMediaPlayerConfig config = new ArcMediaPlayerConfig.Builder()
                .setActivity(activity)
                .setVideoFrame(arcVideoFame)
                .setEnableAds(hasAds)
                .setAdConfigUrl(adTag)
                .showClosedCaption(true)
                .setServerSideAds(true)
                .setClientSideAds(true)
                .build();


        // The live flag comes only from isLiveVideo, which setLiveVideo must have set before this
        // call.
        ArcVideo arcVideo = new ArcVideo.Builder()
                .setId(videoId)
                .setIsYouTube(false)
                .setIsLive(isLiveVideo).setShareUrl(null).setHeadline(null).setPageName(null).setVideoName("")
                .setVideoSection(null).setVideoSource(null).setVideoCategory(null).setSubtitleUrl("").setStartPos(0L)
                .build();

        try {
            arcMediaPlayer.initMediaPlayer(config);
            arcMediaPlayer.initMedia(arcVideo);
            EventBus.getDefault().post(Events.PAUSE_AUDIO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDefaultMutePlayer(this.isAutoPlayAnalytics);
        arcMediaPlayer.displayVideo();

        // Clears the one-shot flag set by reloadLiveVideo, so later live loads include the preroll
        // again.
        ignorePreroll = false;

    }

    /**
     * Reads the first stream URL of the first result from the sandbox lookup on a worker thread,
     * then plays it through playVideoByURL on the UI thread. Any failure, including an empty
     * result or a missing field, is only logged and nothing plays.
     */
    public void playVideoByUUIDSandbox(final Activity activity, final ArcVideoFrame arcVideoFame, final String uuid, final String adTag, final boolean isAutoPlayAnalytics) {
        videoId = uuid;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL arcUrl = null;
                    try {
                        arcUrl = new URL("https://cmg-sandbox.video-api.arcpublishing.com/api/v1/ansvideos/findByUuid?uuid=" + uuid);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    InputStreamReader streamReader = null;
                    try {
                        streamReader = new InputStreamReader(arcUrl.openStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    JsonArray jsonArray = new Gson().fromJson(streamReader, JsonArray.class);


                    final String url = jsonArray.get(0).getAsJsonObject().get("streams").getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playVideoByURL(activity, url, arcVideoFame, adTag, isAutoPlayAnalytics);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }



    /*-----------------------------------------BEGIN Player Events---------------------------------------------------*/


    private void onAdEvent(TrackingType trackingType, TrackingTypeData.TrackingAdTypeData trackingAdTypeData) {
        // An ad start counts as playback for isPlaying and the bus, and sends player-loaded before
        // ad-start; hasAd then stops ON_PLAY_STARTED from sending player-loaded again.
        Log.d(TAG, "ad event " + trackingType);
        switch (trackingType) {
            case PREROLL_AD_STARTED:
            case AD_PLAY_STARTED:

                isPlaying = true;

                EventBus.getDefault().post(new MMCVideoPlayerClick(0));
                hasAd = true;
                firePlayerLoaded();
                fireAdStart();
                EventBus.getDefault().post(new HideMMCArrowsEvent());

                break;
            case AD_SKIPPED:
                fireAdSkipped();
                break;
            // Both completion types send the same ad-complete hit and clear adPlaying.
            case AD_PLAY_COMPLETED:
            case PREROLL_AD_COMPLETED:
                fireAdComplete();
                break;
            default:
                break;
        }

    }

    /**
     * Handles content tracking events: it updates the playing flags and the live clock, starts or
     * pauses the timers, and sends content analytics. An event that carries a position first
     * records it in whole seconds for getSeekTime.
     */
    private void onVideoEvent(TrackingType trackingType, TrackingTypeData.TrackingVideoTypeData trackingVideoTypeData) {


        Log.d(TAG, "TACKER " + trackingType);
        if (trackingVideoTypeData != null && trackingVideoTypeData.getPosition() != null) {
            secondsViewedSoFar = TimeUnit.MILLISECONDS.toSeconds(trackingVideoTypeData.getPosition());
        }
        switch (trackingType) {
            case ON_PLAY_STARTED:
                // Live playback with a tracking URL anchors the live clock on its first start and
                // begins polling for mid-rolls.
                if (isLiveVideo && trackingUrl != null && !trackingUrl.isEmpty() && trackingVideoTypeData != null) {
                    // Anchored once per video, so later start events keep the clock; resetValues
                    // clears it. The position is subtracted so elapsed time follows the stream:
                    // uptime 1,000,000 ms at position 30,000 ms anchors at 970,000 ms.
                    if (liveVideoStartTime ==0L) {
                        liveVideoStartTime = currentTimer();
                        long rewindTime = trackingVideoTypeData.getPosition();
                        liveVideoStartTime = liveVideoStartTime - rewindTime;
                    }
                    trackMidRoll(trackingUrl);
                }

                adPlaying = false;

                isPlaying = true;
                EventBus.getDefault().post(new MMCVideoPlayerClick(0));

                isPlaying = true;
                // Skips player-loaded when an ad has already sent it.
                if (!hasAd) {
                    firePlayerLoaded();
                }

                fireContentStart();
                // Quartile tracking applies only to on-demand content.
                if (!isLiveVideo)
                    monitorProgress();
                EventBus.getDefault().post(new HideLeftMMCArrow());
                startControlsVisiblityPoller();

                break;
            case ON_PLAY_RESUMED:

                resumeTimers();
                EventBus.getDefault().post(new MMCVideoPlayerClick(0));
                isPlaying = true;

                // Takes the paused span out of live elapsed time: paused at 1,000,000 ms and
                // resumed at 1,012,000 ms moves the anchor forward by 12,000 ms.
                if (isLiveVideo && livePausedTime > 0L) {
                    long adjustment = currentTimer() - livePausedTime;
                    liveVideoStartTime += adjustment;
                    livePausedTime = 0L;
                }


                // Clears the flags of thresholds now ahead of the playhead so passing them again
                // resends the hits; with thresholds of 30, 60 and 90 s, a resume at 45 s clears
                // the 50% and 75% flags. The division is on longs, so the position is in whole
                // seconds.
                if (!isLiveVideo && arcMediaPlayer != null) {
                    double currentPosition = (double) (arcMediaPlayer.getPlayheadPosition() / 1000);
                    if (currentPosition < percent25)
                        fired25Percent = false;
                    if (currentPosition < percent50)
                        fired50Percent = false;
                    if (currentPosition < percent75)
                        fired75Percent = false;
                }
                break;
            case ON_PLAY_COMPLETED:
                adPlaying = false;

                isPlaying = false;
                fireVideoCompleted();

                // Auto-advance posts the next position for the UI to load; otherwise the player is
                // finished, every timer is stopped and the end slate is requested.
                if (shouldAutoAdvance) {
                    ++autoPlayPosition;
                    AutoplayVideoEvent autoplayVideoEvent = new AutoplayVideoEvent();
                    autoplayVideoEvent.setPosition(autoPlayPosition);
                    EventBus.getDefault().post(autoplayVideoEvent);
                } else {
                    killPlayer();
                    stopTimer();
                    EventBus.getDefault().post(new StopVideoEvent());
                    EventBus.getDefault().post(new ShowVideoEndSlateEvent());
                }
                break;

            case ON_PLAY_PAUSED:

                // Freezes the tracking, ad, impression and progress timers and stamps
                // livePausedTime for the resume adjustment.
                pauseTimers();

                EventBus.getDefault().post(new MMCVideoPlayerClick(1));
                isPlaying = false;
                livePausedTime = currentTimer();

                break;
            case ON_UNMUTE:
                // An unmute from the player counts as user interaction, so later loads stop
                // auto-muting.
                setHasUserInteractedWithMute(true);
                break;


        }

    }


    /**
     * Whether an ad is playing or not.
     *
     * @return true if there is an ad playing, and false otherwise
     */
    @Override
    public boolean isAdPlaying() {
        // Set by fireAdStart; cleared by fireAdComplete and by content start or completion.
        return adPlaying;
    }

    public void stop() {
        // Finishes the player only; the timers keep running, unlike in killPlayer.
        if (arcMediaPlayer != null) {
            arcMediaPlayer.finish();
        }
    }

    public void resume() {
        if (arcMediaPlayer != null) {
            arcMediaPlayer.resume();
        }
    }

    public void pause() {

        if (arcMediaPlayer != null) {
            arcMediaPlayer.pause();
        }
    }


    /**
     * Any exception from the player counts as controls hidden; the visibility poller calls this on
     * each tick.
     */
    public boolean controlsShowing() {
        if (arcMediaPlayer != null) {
            try {
                return arcMediaPlayer.isControlsVisible();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the caller needs a thread that has
     * one, normally the main thread; the controls hide after 3,000 ms.
     */
    public void fadeControls() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideControls(true);

            }
        }, 3000);

    }

    /**
     * true hides the player's controls, false shows them; nothing happens without a player.
     */
    public void hideControls(boolean b) {
        if (arcMediaPlayer != null) {
            if (b) {
                arcMediaPlayer.hideControls();
            } else {

                arcMediaPlayer.showControls();
            }
        }
    }

    public void hideControlsTimer(final Context act, final boolean b) {

        Thread thread = new Thread((new Runnable() {
            @Override
            public void run() {

                SystemClock.sleep(1);
                if (CMGApplication.context instanceof Activity) {
                    ((Activity) act).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideControls(b);

                        }
                    });
                }

            }
        }));
        thread.start();

    }

    /**
     * Truncates the time to an int before passing it to the player.
     */
    public void seek(float seekTime) {
        arcMediaPlayer.seekTo((int) seekTime);
    }

    public void resetPlayer() {
        arcMediaPlayer = ArcMediaPlayer.instantiate(CMGApplication.context);
    }

    /**
     * Besides finishing the player, cancels every timer; both steps are skipped when there is no
     * player.
     */
    public void killPlayer() {
        if (arcMediaPlayer != null) {
            arcMediaPlayer.finish();
            stopTimer();
        }

    }

    @Override
    public float getUserVolume() {

        return userVolume <= 0.0f ? userVolume : 0.9f;
    }

    @Override
    public void setUserVolume(float volume) {
        this.userVolume = volume;
    }


    public boolean isMuted() {
        return isCurrentlyMuted;
    }


    /**
     * Flips the applied state, not the user preference, and applies it through setMuted.
     */
    public void toggleMutePlayer() {
        isCurrentlyMuted = !isCurrentlyMuted;
        setMuted(isCurrentlyMuted);
    }

    /**
     * The mute state for a new load comes from shouldMute with the auto-play flag.
     */
    private void setDefaultMutePlayer(boolean isAutoPlayAnalytics) {
        if (shouldMute(isAutoPlayAnalytics)) {
            setMuted(true);
        } else
            setMuted(false);
    }

    @Override
    public void setHasUserInteractedWithMute(boolean userInteractedWithMute) {
        this.hasUserInteractedWithMute = userInteractedWithMute;
    }

    /**
     * Applies a mute state to the player and announces it on the bus: muted sets volume 0, unmuted
     * sets 50. The preference is recorded only after user interaction; without a player nothing
     * changes, not even isCurrentlyMuted.
     */
    @Override
    public void setMuted(boolean mutedFromUser) {
        if (arcMediaPlayer != null) {
            if (hasUserInteractedWithMute)
                this.isMutedFromUser = mutedFromUser;


            isCurrentlyMuted = mutedFromUser;
            if (mutedFromUser) {
                EventBus.getDefault().post(new MuteChangeEvent(true));
                arcMediaPlayer.setVolume(0);
            } else {
                EventBus.getDefault().post(new MuteChangeEvent(false));

                arcMediaPlayer.setVolume(50);
            }
        }
    }

    @Override
    public void useExternalCC(boolean b) {
    }

    /**
     * Auto-mute applies only to on-demand auto-play before any user interaction; in every other
     * case the stored user preference decides.
     */
    @Override
    public boolean shouldMute(boolean shouldAutoMuteOnPlay) {
        // autoMute only makes sense on vod
        if (!isLiveVideo && shouldAutoMuteOnPlay && !hasUserInteractedWithMute) {
            return true;
        } else if (hasUserInteractedWithMute) {
            return isMutedFromUser;
        } else
            return isMutedFromUser;
    }


    public void forceMute(boolean muted) {
        isMutedFromUser = !muted;
        setHasUserInteractedWithMute(true);
    }


    @Override
    public void skipAd() {

    }


    /**
     * Stream duration converted from milliseconds to whole seconds (125,400 ms gives 125); 0 when
     * no stream is loaded, which also makes monitorProgress's thresholds 0.
     */
    public long getDuration() {
        if (arcVideoStream != null)
            return TimeUnit.MILLISECONDS.toSeconds(arcVideoStream.getDuration());

        return 0;
    }

    /**
     * Returns a new, empty list for the video data.
     */
    public List<String> getVideoData() {
        return new ArrayList<>();
    }

    public long getSeekTime() {
        return secondsViewedSoFar;
    }

    /*-------------------------------------BEGIN EVENTS----------------------------------------*/
    @Subscribe
    public void onEvent(VideoPauseEvent videoPauseEvent) {
        // Pauses through the static helper, which acts only while content is playing.
        pausePlayer();

    }


    @Subscribe
    public void onEvent(VolumeControlsChangeEvent volumeControlsChangeEvent) {
        // Only a volume increase counts as interaction and unmutes; a decrease leaves the mute
        // state alone.
        if (volumeControlsChangeEvent.increase) {
            setHasUserInteractedWithMute(true);
            setMuted(false);
        }
    }

    @Subscribe
    public void onEvent(AdsCompletedEvent adsCompletedEvent) {
        // A completion from the bus sends the same hit as the player's ad-complete event.
        fireAdComplete();
    }

    @Subscribe
    public void onEvent(HideAdsLoadingIndicatorEvent hideAdsLoadingIndicatorEvent) {
        // Hiding the ad loading indicator is treated as an ad start: player-loaded, then ad-start.
        firePlayerLoaded();
        fireAdStart();
    }



    /*-------------------------------------END EVENTS----------------------------------------*/

    public void setAutoPlayPosition(int pos) {
        autoPlayPosition = pos;
    }

    public void setIsAutoAdvanced(boolean b) {
        autoAdvanced = b;
    }

    public void setShouldAutoAdvance(boolean b) {
        shouldAutoAdvance = b;
    }

    /**
     * Sets the id and item used by analytics, then clears the per-video flags, clocks and ad list
     * and cancels all timers through resetValues.
     */
    public void setupAnalytics(String mTextItemUuid, CoreItem item) {
        this.videoId = mTextItemUuid;
        mItem = item;
        resetValues();
    }

    public void setVideoId(String uuid) {
        this.videoId = uuid;
    }


    /*-------------------------------------BEGIN Helper Functions----------------------------------------*/

    private void displayLearnMore(String clickUrl) {
        EventBus.getDefault().post(new DisplayLearnMoreEvent(true, clickUrl));
    }

    private void hideLearnMore() {
        EventBus.getDefault().post(new DisplayLearnMoreEvent(false, ""));
    }

    /**
     * Un-pauses the four SuperTimers; midRollStartTimer and the controls poller are never paused.
     */
    public void resumeTimers() {

        if (mediaTailorTimer != null)
            mediaTailorTimer.unPause();
        if (midRollTimers != null)
            midRollTimers.unPause();
        if (vodTrackerTimer != null)
            vodTrackerTimer.unPause();
        if (impressionTimer != null) impressionTimer.unPause();
    }

    public void pauseTimers() {

        if (mediaTailorTimer != null)
            mediaTailorTimer.pause();
        if (midRollTimers != null)
            midRollTimers.pause();
        if (vodTrackerTimer != null)
            vodTrackerTimer.pause();
        if (impressionTimer != null) impressionTimer.pause();
    }

    /**
     * Cancels and nulls all six timers, so the null checks in pauseTimers and resumeTimers skip
     * them and later starts create new ones.
     */
    private void stopTimer() {
        if (mediaTailorTimer != null) {
            mediaTailorTimer.cancel();
            mediaTailorTimer = null;
        }
        if (midRollTimers != null) {
            midRollTimers.cancel();
            midRollTimers = null;
        }
        if (midRollStartTimer != null) {
            midRollStartTimer.cancel();
            midRollStartTimer = null;
        }
        if (vodTrackerTimer != null) {
            vodTrackerTimer.cancel();
            vodTrackerTimer = null;
        }
        if (impressionTimer != null) {
            impressionTimer.cancel();
            impressionTimer = null;
        }
        if (controlsShowingPoller != null) {
            controlsShowingPoller.cancel();
            controlsShowingPoller = null;
        }
    }

    /**
     * Builds the shared analytics map for one event action: event fields, page and category
     * dimensions, item metadata when an item is set, and video dimensions that differ for live and
     * on-demand content. Each fire method adds its own metric on top.
     */
    private HashMap<String, String> initValuesMap(String eventAction) {
        String theTitle = (mItem != null) ? mItem.getTitle() : "";
        String thePageCategories = (mItem != null) ? mItem.getCategoriesString() : "news/video/video";
        HashMap<String, String> values = new HashMap<>();
        values.put("&ea", eventAction);
        values.put("&el", theTitle.toLowerCase());
        values.put("&ec", "video");

        String pageTitle = AnalyticsHelper.formatPageTitle(theTitle, thePageCategories);
        values.put("&cd", pageTitle);
        if (CMGApplication.context != null && CMGApplication.context.getResources() != null) {
            // The page URL dimension is a string resource prefix followed by the formatted page
            // title.
            values.put(GaiDimensionKey.CD8_PAGE_URL.getMapKey(), CMGApplication.context.getResources().getString(R.string.gai_cmgdev) + values.get("&cd"));
        }
        // setCategories returns the map to keep, so the reassignment is required.
        values = AnalyticsManager.getInstance(CMGApplication.context).setCategories(thePageCategories, values);

        //pageContentTypeVideo is always video for this app
        values.put(GaiDimensionKey.CD14_PAGE_CONTENT_TYPE.getMapKey(), "video");
        values.put(GaiDimensionKey.CD12_PAGE_SUB_SUB_CATEGORY.getMapKey(), "video");


        if (mItem != null) {
            values.put(GaiDimensionKey.CD15_PAGE_CONTENT_ID.getMapKey(), AnalyticsHelper.formatAnalyticsTitle(mItem.getContentId()));
            values.put(GaiDimensionKey.CD17_PAGE_PUBLISH_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(mItem.getPub_date()));
            values.put(GaiDimensionKey.CD18_PAGE_UPDATE_DATE.getMapKey(), AnalyticsHelper.formatDataAnalytics(mItem.getUpdateDate()));
            values.put(GaiDimensionKey.CD19_PAGE_AUTHOR.getMapKey(), AnalyticsHelper.formatAnalyticsTitle(mItem.getPageAuthor()));
            values.put(GaiDimensionKey.CD20_CONTENT_VENDOR.getMapKey(), mItem.getContentVendor().toLowerCase());
            values.put(GaiDimensionKey.CD25_CONTENT_ORIGINATING_CMS.getMapKey(), mItem.getDatasourceIdentifier());
            // Falls back to arc when the item has no originating source.
            if (mItem.getDatasource_source() != null && !mItem.getDatasource_source().isEmpty()) {
                values.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), mItem.getDatasource_source());
            } else
                values.put(GaiDimensionKey.CD26_CONTENT_ORIGINATING_CONTENT_ID.getMapKey(), "arc");
            values.put(GaiDimensionKey.CD29_CONTENT_KEYWORDS.getMapKey(), AnalyticsHelper.getKeywords(mItem.getVideoKeywords()));
            values.put(GaiDimensionKey.CD40_VIDEO_TOPICS.getMapKey(), AnalyticsHelper.getKeywords(mItem.getVideoKeywords()));
        }
        values.put(GaiDimensionKey.CD9_PAGE_TITLE.getMapKey(), Utils.formatLiveVideo(theTitle.toLowerCase()));

        values.put(GaiDimensionKey.CD41_VIDEO_SITE_ACCOUNT_ID.getMapKey(), CMGApplication.context.getResources().getString(R.string.gai_videoSiteAccountId));
        values.put(GaiDimensionKey.CD31_VIDEO_NAME.getMapKey(), theTitle.toLowerCase());
        values.put(GaiDimensionKey.CD36_VIDEO_PAGENAME.getMapKey(), pageTitle);
        values.put(GaiDimensionKey.CD30_VIDEO_SOURCE.getMapKey(), "arc");
        if (!isLiveVideo) values.put(GaiDimensionKey.CD38_VIDEO_TOTAL_TIME.getMapKey(), getDurationString());
        values.put(GaiDimensionKey.CD39_VIDEO_INTERATION_ENGAGEMENT.getMapKey(), "0.5.0");

        // getVideoData returns a new empty list each time, so each hit carries only its own
        // autoplay label.
        this.videoData = getVideoData();
        String autoPlay;
        // The label is auto-advanced when auto-play follows an automatic advance, auto-play for
        // other auto-plays, and manual-play otherwise.
        if (isAutoPlayAnalytics) {
            autoPlay = autoAdvanced ? "auto-advanced" : "auto-play";
        } else {
            autoPlay = "manual-play";
        }
        videoData.add(autoPlay);
        if (videoData != null) VideoUtil.setVideoData(values, videoData, isLiveVideo);

        // On-demand hits report the id as the video id. Live hits report it as the live id and add
        // a continuous id from the item's video title, falling back to the page title.
        if (!isLiveVideo) {
            values.put(GaiDimensionKey.CD32_VIDEO_ID.getMapKey(), videoId);
            values.put(GaiDimensionKey.CD33_VIDEO_CONTENT_TYPE.getMapKey(), "vod");
        } else {
            values.put(GaiDimensionKey.CD33_VIDEO_CONTENT_TYPE.getMapKey(), "stream");
            values.put(GaiDimensionKey.CD90_LIVE_VIDEO_ID.getMapKey(), videoId);
            String continuousId = (mItem != null) ? mItem.getVideoTitle() : null;
            if (continuousId == null || continuousId.equals("")) {
                continuousId = theTitle;
            }
            values.put(GaiDimensionKey.CD91_CONTINUOUS_ID.getMapKey(), continuousId);
        }
        values.put(GaiDimensionKey.CD34_VIDEO_PLAYTYPE.getMapKey(), autoPlay);
        return values;


    }

    /**
     * Fired when the player has loaded.
     */
    private void firePlayerLoaded() {

        // Sends the player-loaded hit with metric 30 and stamps the load time; videoAdTime is
        // reset so the next ad start records a fresh stamp.
        sendAnalyticsEvent(new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: common: player loads");
                values.put("&cm30", "1");
                values.put("&cm39", "0");
                return values;
            }
        });
        videoLoadTime = System.currentTimeMillis();
        videoAdTime = 0;
    }


    /**
     * Fired when the ad started.
     */
    private void fireAdStart() {

        // adPlaying and hasAd are set around the hit, and the ad time is stamped both here and
        // when the hit's values are built.
        adPlaying = true;

        sendAnalyticsEvent(new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: common: ad start");
                values.put("&cm40", "1");
                values.put("&cm39", "0");
                videoAdTime = System.currentTimeMillis();

                return values;
            }
        });
        hasAd = true;
        videoAdTime = System.currentTimeMillis();
    }


    /**
     * Fires when all ads have been completed
     */
    private void fireAdComplete() {
        adPlaying = false;
        sendAnalyticsEvent(new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: common: ad complete");
                values.put("&cm41", "1");
                values.put("&cm39", "0");
                return values;
            }
        });

    }

    /**
     * Fired when the content starts playing.
     */
    private void fireContentStart() {
        // Live content sends a continuous start with metric 31; on-demand content sends a segment
        // start with metric 32.
        sendAnalyticsEvent(isLiveVideo ? new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: continuous: start");
                values.put("&cm31", "1");
                values.put("&cm39", "0");
                return values;
            }
        } : new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: segment: start");
                values.put("&cm32", "1");
                values.put("&cm39", "0");
                return values;
            }
        });
    }

    /**
     * Tracks when content plays to 25 percent.
     */
    private void fire25Event() {

        // Metric 39 carries the seconds at the threshold, so a 120 s video gives 30; getDuration
        // is read inside getCdValues.
        sendAnalyticsEvent(new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: segment: 25% viewed");
                values.put("&cm36", "1");
                values.put("&cm39", "" + (int) (getDuration() * .25f));
                return values;
            }
        });
    }

    /**
     * Tracks when content plays to 50 percent.
     */
    private void fire50Event() {
        sendAnalyticsEvent(new NewsEvent() {

            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: segment: 50% viewed");
                values.put("&cm37", "1");
                values.put("&cm39", "" + (int) (getDuration() * .5f));
                return values;
            }
        });
    }

    /**
     * Tracks when content plays to 75 percent.
     */
    private void fire75Event() {
        sendAnalyticsEvent(new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: segment: 75% viewed");
                values.put("&cm38", "1");
                values.put("&cm39", "" + (int) (getDuration() * .75f));
                return values;
            }
        });


    }

    /**
     * Tracks when there is an ad error.
     */
    private void fireAdError() {
        sendAnalyticsEvent(new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: common: ad error");
                values.put("&cm34", "1");
                values.put("&cm39", "0");
                return values;
            }
        });
    }

    /**
     * Sent for the player's AD_SKIPPED event, with metric 44.
     */
    private void fireAdSkipped() {

        sendAnalyticsEvent(new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: common: ad skip");
                values.put("&cm44", "1");
                values.put("&cm39", "0");
                return values;
            }
        });
    }

    /**
     * Tracks when the beginning of the event
     * where the midroll starts
     */
    private void fireContinuousAdBreakStart() {
        // Sent once per live break, guarded by midRollPlaying in executeMidRollTimers.
        sendAnalyticsEvent(new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: continuous: ad break start");
                values.put("&cm28", "1");
                values.put("&cm39", "0");
                return values;
            }
        });
    }


    /**
     * Tracks when the ad completes
     */
    private void fireContinuousAdBreakCompleted() {
        // Sent by the ad timer task when the last ad of a break completes.
        sendAnalyticsEvent(new NewsEvent() {

            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: continuous: ad break complete");
                values.put("&cm29", "1");
                values.put("&cm39", "0");
                return values;
            }
        });
    }


    /**
     * Fired when the content has completed.
     */
    private void fireVideoCompleted() {
        // Metric 39 and dimension 38 carry the full duration in seconds; live hits leave out
        // dimension 38.
        sendAnalyticsEvent(new NewsEvent() {
            @Override
            public HashMap<String, String> getCdValues() {
                HashMap<String, String> values = initValuesMap("video: segment: complete");
                values.put("&cm33", "1");
                values.put("&cm39", getDurationString());
                if (!isLiveVideo) values.put("&cd38", getDurationString());
                return values;
            }
        });
    }

    /**
     * Every hit goes through the AnalyticsManager instance for the application context, which
     * reads the values through getCdValues.
     */
    private void sendAnalyticsEvent(NewsEvent analyticEvent) {
        AnalyticsManager.getInstance(CMGApplication.context).sendAnalyticEvent(analyticEvent);
    }


    /**
     * Per-video reset: clears flags, clocks and the ad list, drops the stream so getDuration
     * returns 0, and cancels all timers. The mute state, the live flag and the ignore-preroll flag
     * are kept.
     */
    private void resetValues() {
        videoData = null;
        arcVideoStream = null;
        hasAd = false;
        autoAdvanced = false;
        isPlaying = false;
        shouldAutoAdvance = false;
        midRollPlaying = false;
        fired25Percent = false;
        fired50Percent = false;
        fired75Percent = false;
        videoLoadTime = 0;
        videoAdTime = 0;
        secondsViewedSoFar = 0;
        liveVideoStartTime = 0L;
        livePausedTime = 0L;
        timerPauseTime = 0L;
        timerStartTime = -1L;
        liveMidRollStartTime = 0L;
        adTimeList = new ArrayList<>();
        percent25 = 0;
        percent50 = 0;
        percent75 = 0;
        stopTimer();
    }

    /*-----------------------------------------BEGIN Getters/Setters---------------------------------------------------*/

    public boolean isAutoPlayAnalytics() {
        return isAutoPlayAnalytics;
    }

    public void setAutoPlayAnalytics(boolean isAutoPlayAnalytics) {
        this.isAutoPlayAnalytics = isAutoPlayAnalytics;
    }

    public boolean isLiveVideo() {
        return isLiveVideo;
    }

    public void setLiveVideo(boolean liveVideo) {
        isLiveVideo = liveVideo;
    }

    /**
     * Whole-second duration as a string, "0" when there is no stream.
     */
    private String getDurationString() {
        return Long.toString(getDuration());
    }


    public boolean isPlaying() {
        return isPlaying;
    }
    /*-----------------------------------------END Getters/Setters---------------------------------------------------*/

    public static void pausePlayer() {
        // Static so callers can pause without a reference; it does nothing before the singleton
        // exists or while nothing is playing.
        if (ourInstance != null) {
            if (ourInstance.isPlaying())
                ourInstance.pause();
        }
    }

    /**
     * Player SDK version, or 0.0.0 when there is no player.
     */
    public String getVersion() {
        if (arcMediaPlayer != null)
            return arcMediaPlayer.getSdkVersion();
        return "0.0.0";
    }

    /**
     * One live mid-roll ad from a tracking reply: start and impression times in seconds, duration
     * in milliseconds, and one URL per beacon type.
     */
    class AdData {
        String clickUrl = "";
        double adStartTime = 0;
        double impressionStartTime = 0;
        double adCompleteTime = 0;
        double duration = 0;
        String adId;
        String completeBeacon;
        String startBeacon;
        String impressionBeacon;
        String adTitle;

        public AdData(String clickUrl, double duration, double startTime, String completeBeacon, String startBeacon, String impressionBeacon, double impressionStartTime, String adTitle) {
            this.clickUrl = clickUrl;
            this.adStartTime = startTime;
            this.completeBeacon = completeBeacon;
            this.startBeacon = startBeacon;
            this.impressionBeacon = impressionBeacon;
            this.impressionStartTime = impressionStartTime;
            this.duration = duration;
            // Completion time in seconds: a start of 600 s and a duration of 30,000 ms give 630 s.
            this.adCompleteTime = startTime + duration / 1000;
            this.adTitle = adTitle;

        }

    }

    /**
     * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so live
     * elapsed time never jumps with the clock.
     */
    private long currentTimer() {
        return SystemClock.elapsedRealtime();
    }
    /**
     * Live elapsed milliseconds since stream position zero, from the anchor set on first start and
     * shifted on each resume; before anchoring it equals the whole uptime.
     */
    private long getCurrentLiveElapseTime() {
        return currentTimer() - liveVideoStartTime;
    }

    /**
     * Playhead in milliseconds, or 0 without a player.
     */
    private long getCurrentPosition() {
        if (arcMediaPlayer != null) {
            return arcMediaPlayer.getPlayheadPosition();
        } else
            return 0;
    }

    /**
     * Sets quartile thresholds in seconds from the loaded stream, then polls the playhead and
     * sends each quartile hit once the position passes its threshold. The timer is stored so
     * pauses and stopTimer reach it.
     */
    private void monitorProgress() {
        percent25 = getDuration() * .25;
        percent50 = getDuration() * .5;
        percent75 = getDuration() * .75;
        vodTrackerTimer = new SuperTimer();
        vodTrackerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                double currentPosition = (double) (getCurrentPosition() / 1000);
                // Strictly greater and in whole seconds: with a 30 s threshold no hit is sent at
                // 30 s, only from 31 s.
                if (currentPosition > percent25 && !fired25Percent) {
                    fire25Event();
                    fired25Percent = true;
                }
                if (currentPosition > percent50 && !fired50Percent) {
                    fire50Event();
                    fired50Percent = true;
                }
                if (currentPosition > percent75 && !fired75Percent) {
                    fire75Event();
                    fired75Percent = true;
                }

            }
        }, 0, 1, true);

    }

    /**
     * Sends a tracking beacon as a GET with the stored user agent; null or empty URLs are skipped
     * and the result is ignored.
     */
    private void sendBeacon(String url) {
        if (url == null || url.isEmpty())
            return;
        if (client == null)
            client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .build();


                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {


                    }
                });


    }

    /**
     * Started on each content start; it reports the controls' visibility on every tick, changed or
     * not.
     */
    private void startControlsVisiblityPoller() {
        controlsShowingPoller = new SuperTimer();
        controlsShowingPoller.schedule(new TimerTask() {
            @Override
            public void run() {
                if (controlsShowing())
                    onControlsShowingCallback();
                else
                    onControlsHiddenCallback();
            }
        }, 0, 1, true);
    }

    private void onControlsShowingCallback() {
        EventBus.getDefault().post(new HideMMCCounterEvent(true));
    }

    private void onControlsHiddenCallback() {
        EventBus.getDefault().post(new HideMMCCounterEvent(false));
    }


    /**
     * Fills the ad tag placeholders and turns its query string into the MediaTailor session JSON body.
     */
    private String paramJson(Activity activity, String paramString) {
        // Fills each known placeholder in the ad tag, then rewrites the query string as JSON: a
        // tag ending in ?a=1&b=2 becomes {"adsParams":{"a":"1","b":"2"}}. A tag with no ? throws.
        String packageName = activity.getResources().getString(R.string.domain_name);

        // Base page URL from the domain resource, URL-encoded because it goes into a query string.
        String baseUrl = URLEncoder.encode("http://" + packageName + "/");

        String cleanUrl = paramString.replace("idtype=[player_params.idtype]", "idtype=adid");
        cleanUrl = cleanUrl.replace("[player_params.deviceType]", "adid");
        cleanUrl = cleanUrl.replace("[player_params.url]", baseUrl);
        cleanUrl = cleanUrl.replace("[player_params.description_url]", baseUrl);
        // ppid gets the advertising id without hyphens and rdid gets it unchanged; both are empty
        // until the background fetch finishes.
        cleanUrl = cleanUrl.replace("[player_params.ppid]", advertiser_id.replace("-", ""));
        cleanUrl = cleanUrl.replace("[player_params.rdid]", advertiser_id);
        cleanUrl = cleanUrl.replace("[player_params.an]", activity.getResources().getString(R.string.station_name));
        cleanUrl = cleanUrl.replace("[player_params.msid]", activity.getPackageName());
        cleanUrl = cleanUrl.replace("[player_params.cust_params]", "platform%3Dandroidapp%26vwidth%3D1920%26vheight%3D1080");
        cleanUrl = cleanUrl.replace("[videoId]", videoId);
        // Splits on a literal ? (escaped for the regex); only the text between the first and any
        // second ? is used.
        String[] strResult = cleanUrl.split("\\?");
        // replaceAll takes a regex, but = and & have no special meaning in it.
        String paramsJsonString = strResult[1].replaceAll("=", "\":\"");
        paramsJsonString = paramsJsonString.replaceAll("&", "\",\"");
        paramsJsonString = "{\"adsParams\":{\"" + paramsJsonString + "\"}}";
        return paramsJsonString;
    }
}
