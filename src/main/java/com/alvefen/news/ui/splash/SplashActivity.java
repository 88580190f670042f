/*
 * Starts the app. onCreate hands any deep link in the launch intent to doDeepLinkFromIntent,
 * registers on the EventBus and begins loading the configuration. A completed load leads, either
 * directly or through the kill switch check, to CloseSplashScreenEvent, which opens HomeActivity
 * once and finishes this screen. A failed load shows a dialog offering retry or close. Load
 * results are received as sticky events and removed once handled, so a result posted before
 * registration still arrives and is not handled twice.
 */
package com.alvefen.news.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alvefen.cms.event.CompositeConfigurationFailureEvent;
import com.alvefen.cms.event.CompositeConfigurationRequestCompleteEvent;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.events.CloseSplashScreenEvent;
import com.alvefen.news.events.DeepLinkAudioSelection;
import com.alvefen.news.events.DeepLinkVideoIDSelection;
import com.alvefen.news.events.DeepLinkVideoSelection;
import com.alvefen.news.events.DeepLinkWebViewSelection;
import com.alvefen.news.events.NavigateToNotificationsDeepLinkEvent;
import com.alvefen.news.events.NavigateToNotificationsEvent;
import com.alvefen.news.events.StartDeepLinkStoryEvent;
import com.alvefen.news.manager.ConfigurationFrontEnd;
import com.alvefen.news.manager.deeplinking.DeepLinkManager;
import com.alvefen.news.manager.killswitch.KillSwitchManager;
import com.alvefen.news.manager.permissions.PermissionsManager;
import com.alvefen.news.ui.home.HomeActivity;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The launcher: loads the configuration, checks the kill switch, then opens the HomeActivity.
 * A deep link it is opened with (e.g. newsapp://deeplink?storyID=123) is handed on to the home
 * screen as sticky events (see doDeepLinkFromIntent).
 */
public class SplashActivity extends AppCompatActivity {

    /* deep link targets: the first path segment of newsapp://deeplink/TARGET?... */
    public static final String TARGET_STORY = "story";
    public static final String TARGET_VIDEO = "video";
    public static final String TARGET_VIDEO_ID = "videoid";
    public static final String TARGET_WEB = "web";
    public static final String TARGET_AUDIO = "audio";
    public static final String TARGET_NOTIFICATIONS = "notifications";
    public static final String TARGET_NOTIFICATION_CONTROLS = "notification_controls";

    /* deep link query parameters */
    public static final String PARAM_STORY_ID = "storyID";
    public static final String PARAM_URL = "url";
    public static final String PARAM_VIDEO_ID = "videoID";

    private View progress;
    private AlertDialog failureDialog;
    private boolean homeOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progress = findViewById(R.id.splash_progress);
        PermissionsManager.getInstance(this).initUrbanAirship();

        // The deep link is posted as a sticky event, so it stays on the bus for subscribers that
        // register later.
        doDeepLinkFromIntent(this, getIntent());
        // The load results are sticky, so they reach this activity whether they are posted before
        // or after registration.
        EventBus.getDefault().register(this);
        loadConfiguration();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, and its deep link is posted the same
        // way as the launch intent's.
        setIntent(intent);
        doDeepLinkFromIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A dialog still showing when the activity is destroyed would leak its window.
        if (failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }
        super.onDestroy();
    }

    private void loadConfiguration() {
        // This also runs from the dialog's retry button, so the progress view is shown again after
        // the failure handler hid it.
        progress.setVisibility(View.VISIBLE);
        try {
            ConfigurationFrontEnd.initConfiguration(getApplicationContext());
        } catch (RuntimeException e) {
            // the load could not even start (e.g. a library not set up): say so as for a failed load
            EventBus.getDefault().postSticky(new CompositeConfigurationFailureEvent(e));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CompositeConfigurationRequestCompleteEvent event) {
        // The event is removed first so that the same completion is not delivered again to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        ConfigurationFrontEnd.switchToStaging(getApplicationContext());
        if (ConfigurationManager.getInstance().getKillSwitchModel() == null
                || ConfigurationManager.getInstance().getKillSwitchModel().getAndroid() == null) {
            // no kill switch in this configuration: nothing to check
            EventBus.getDefault().post(new CloseSplashScreenEvent());
            return;
        }
        // From here the kill switch check decides what follows; this method posts nothing on that
        // path.
        KillSwitchManager.getInstance().checkKillSwitch(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CompositeConfigurationFailureEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        progress.setVisibility(View.GONE);
        // No dialog is built for an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        // The reason is empty when there is no exception or it has no message, so the message
        // string still formats.
        String reason = event.getException() != null && event.getException().getMessage() != null
                ? event.getException().getMessage() : "";
        // The dialog is not cancelable, so the user must choose retry, which runs
        // loadConfiguration again, or close, which finishes the activity.
        failureDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.splash_config_error_title)
                .setMessage(getString(R.string.splash_config_error_message, reason))
                .setCancelable(false)
                .setPositiveButton(R.string.splash_retry, (dialog, which) -> loadConfiguration())
                .setNegativeButton(R.string.splash_close, (dialog, which) -> finish())
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseSplashScreenEvent event) {
        // homeOpened stops a second CloseSplashScreenEvent from starting HomeActivity again; this
        // subscription is not sticky, so the event must be posted while the activity is
        // registered.
        if (homeOpened || isFinishing()) {
            return;
        }
        homeOpened = true;
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP removes any activities above an existing HomeActivity in the task, and
        // finishing the splash keeps Back from returning to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Turns a deep link intent (its data newsapp://deeplink/TARGET?PARAMS) into the sticky event that the
     * home screen acts on once it shows:
     * any link with storyID=ID opens the story, video?url=NAME the video list, videoid?videoID=ID the video list of
     * that video, web?url=URL a web page, audio?url=URL plays the audio stream, notifications the notification
     * settings (over the settings) and notification_controls the notification settings alone.
     */
    public static void doDeepLinkFromIntent(Context context, Intent intent) {
        if (intent == null || intent.getData() == null) {
            return;
        }
        Uri data = intent.getData();
        String scheme = context.getString(R.string.deeplinkScheme);
        // The scheme comes from R.string.deeplinkScheme and is compared ignoring case; a missing
        // or different scheme ends processing here.
        if (data.getScheme() == null || !data.getScheme().equalsIgnoreCase(scheme)) {
            return;
        }
        List<String> segments = data.getPathSegments();
        // a link carrying a story id opens that story, whatever its path (HomeFragment reads only the storyID)
        String target = data.getQueryParameter(PARAM_STORY_ID) != null ? TARGET_STORY
                : segments.isEmpty() ? data.getHost() : segments.get(0);
        // A link with no path segments and no host has no target and is ignored.
        if (target == null) {
            return;
        }

        Object event = null;
        // Lowercasing with Locale.US does not depend on the device language, so for example VIDEO
        // matches video on every device.
        switch (target.toLowerCase(Locale.US)) {
            case TARGET_STORY:
                if (data.getQueryParameter(PARAM_STORY_ID) != null) {
                    event = new StartDeepLinkStoryEvent(intent);
                }
                break;
            // Unlike web, audio and videoid, this case does not require its parameter; a missing
            // url yields an event carrying null.
            case TARGET_VIDEO:
                event = new DeepLinkVideoSelection(data.getQueryParameter(PARAM_URL));
                break;
            case TARGET_VIDEO_ID:
                if (data.getQueryParameter(PARAM_VIDEO_ID) != null) {
                    event = new DeepLinkVideoIDSelection(data.getQueryParameter(PARAM_VIDEO_ID));
                }
                break;
            case TARGET_WEB:
                if (data.getQueryParameter(PARAM_URL) != null) {
                    event = new DeepLinkWebViewSelection(data.getQueryParameter(PARAM_URL));
                }
                break;
            case TARGET_AUDIO:
                if (data.getQueryParameter(PARAM_URL) != null) {
                    event = new DeepLinkAudioSelection(data.getQueryParameter(PARAM_URL));
                }
                break;
            case TARGET_NOTIFICATIONS:
                event = new NavigateToNotificationsDeepLinkEvent();
                break;
            case TARGET_NOTIFICATION_CONTROLS:
                event = new NavigateToNotificationsEvent();
                break;
            default:
                break;
        }
        // An unknown target or a missing required parameter leaves event null, so nothing is
        // posted and the deep link flag is not set.
        if (event != null) {
            DeepLinkManager.getInstance().setAppOpenViaDeepLink(true);
            EventBus.getDefault().postSticky(event);
        }
    }
}
