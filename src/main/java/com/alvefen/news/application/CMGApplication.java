/*
 * Configures third-party services once when the process starts. onCreate stores the application
 * context in a static field and starts Airship push with a custom notification factory, with
 * in-app messaging turned off. It then sets up the Chartbeat tracker for the configured domain,
 * registers the Nativo ad view types and any saved ad type, and passes site settings read from
 * resources to AnalyticsHandler. The class also holds the Taboola session string in memory through
 * overrides of the base class accessors.
 */
package com.alvefen.news.application;

import android.content.Context;
import android.content.res.Resources;

import androidx.multidex.MultiDex;

import com.chartbeat.androidsdk.Tracker;
import com.alvefen.news.R;
import com.alvefen.news.analytics.AnalyticsHandler;
import com.alvefen.news.manager.UserPreference;
import com.alvefen.news.notifications.CustomNotificationFactory;
import com.alvefen.news.ui.nativo.NativeAdLandingImpl.FullScreenVideoImpl;
import com.alvefen.news.ui.nativo.NativeAdLandingImpl.NativeLandingPage;
import com.alvefen.news.ui.nativo.ViewHolder.NativeAd;
import com.alvefen.news.ui.nativo.ViewHolder.NativeVideoAd;
import com.alvefen.news.utils.Utils;
import com.urbanairship.Logger;
import com.urbanairship.UAirship;

import net.nativo.sdk.NativoSDK;

import org.acra.annotation.ReportsCrashes;

@ReportsCrashes
public class CMGApplication extends com.alvefen.cms.application.CMGApplication {

    private final String TAG = CMGApplication.class.getSimpleName();
    /**
     * Held only in this instance, so it is null again after the process restarts.
     */
    private String taboolaSession;
    /**
     * Null until onCreate runs; setupAnalytics reads it through the class name, so it must be
     * assigned first.
     */
    public static Context context;

    @Override
    public String getTaboolaSession() {
        return taboolaSession;
    }

    @Override
    public void setTaboolaSession(String taboolaSession) {
        this.taboolaSession = taboolaSession;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes outside the main dex file can
        // load by the time onCreate starts the SDKs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        // Take off
        UAirship.takeOff(this);

        // The factory is set before updateRegistration so the registered push channel uses it.
        CustomNotificationFactory customNotificationFactory = new CustomNotificationFactory(this);
        // Set the factory to the push manager
        UAirship.shared().getPushManager().setNotificationFactory(customNotificationFactory);

        // Update the push registration
        UAirship.shared().getPushManager().updateRegistration();
        // Disable In App Messaging
        UAirship.shared().getInAppMessagingManager().setEnabled(false);

        Logger.info("My Application Channel ID: " + UAirship.shared().getPushManager().getChannelId());

        // Setup Chartbeat config
        Tracker.DEBUG_MODE = true;
        String siteId = "YOUR_CHARTBEAT_ACCOUNT_ID";
        Resources res = getResources();
        // The tracked domain comes from the domain_name string resource.
        Tracker.setupTracker(siteId, res.getString(R.string.domain_name), this);

        initNativo();

        setupAnalytics(context);

    }

    private void setupAnalytics(Context context) {
        final Resources resources = this.getResources();
        final String[] trackingIds = resources.getStringArray(R.array.gai_trackingIds);
        final String gai_siteMedium = resources.getString(R.string.gai_siteMedium);
        final String gai_siteID = resources.getString(R.string.gai_siteId);
        final String gai_siteMetro = resources.getString(R.string.gai_siteMetro);
        final String gai_siteType = resources.getString(R.string.gai_siteType);
        final String gai_siteFormat = resources.getString(R.string.gai_siteFormat);
        final String gai_siteDomain = resources.getString(R.string.gai_siteDomain);
        final String gai_siteVendor = resources.getString(R.string.gai_siteVendor);
        final String gai_videoSiteAccountId = resources.getString(R.string.gai_videoSiteAccountId);
        // The trailing "news" and the isDebugBuild result are passed along with the nine resource
        // values.
        AnalyticsHandler.setup(CMGApplication.context, trackingIds, gai_siteMedium, gai_siteID, gai_siteMetro,
                gai_siteType, gai_siteFormat, gai_siteDomain, gai_siteVendor, gai_videoSiteAccountId, "news", isDebugBuild());
    }

    private void initNativo() {
        NativoSDK.getInstance().init(this);
        NativoSDK.getInstance().registerNativeAd(new NativeAd());
        NativoSDK.getInstance().registerLandingPage(new NativeLandingPage());
        NativoSDK.getInstance().registerVideoAd(new NativeVideoAd());
        NativoSDK.getInstance().registerFullscreenVideo(new FullScreenVideoImpl());

        // A stored preference of 0 or less leaves the default ad type in place. Any exception
        // while reading it is caught and ignored, so startup continues.
        try {
            Context context = this;
            if (context != null) {
                int type = UserPreference.getInstance(this).getNativoPreference(context);
                if (type > 0) {
                    Utils.setNativoAdType(type);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false, so AnalyticsHandler is always set up in non-debug mode.
     */
    private boolean isDebugBuild() {
        return false;
    }
}
