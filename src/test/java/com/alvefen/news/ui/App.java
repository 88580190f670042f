package com.alvefen.news.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvefen.cms.entity.weather.WeatherCityModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.analytics.AnalyticsHandler;
import com.alvefen.news.manager.AdsManager;
import com.alvefen.news.manager.UserPreference;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.manager.deeplinking.DeepLinkManager;
import com.alvefen.news.manager.geocoding.GeocodingManager;
import com.alvefen.news.manager.killswitch.KillSwitchManager;
import com.alvefen.news.manager.navigation.NavigationManager;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.manager.permissions.PermissionsManager;
import com.alvefen.news.manager.video.VideoManager;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.home.IconManager;
import com.alvefen.news.ui.settings.city.ZipCodeManager;
import com.alvefen.news.ui.settings.city.ZipCodeUIModel;
import com.alvefen.news.ui.splash.SplashActivity;
import com.alvefen.news.utils.LocationUtil;
import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cmshost.CmsHost;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts the app as a device would, under Robolectric: the providers of the merged manifest, then SplashActivity
 * (configuration load from the stand-in CMS host, kill switch) and the HomeActivity it opens.
 */
public class App {
    private static final Logger OKHTTP_LOG = Logger.getLogger("okhttp3.OkHttpClient");

    public static ActivityController<SplashActivity> splash;
    public static ActivityController<HomeActivity> home;

    /** Runs the main looper, where the app's Rx chains answer, until the condition holds (at most 15 s). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A test's stand-in CMS host; after the test it stops, and the app's singletons and screens are forgotten. */
    public static class Host extends ExternalResource {
        private CmsHost cmsHost;

        public void start() throws IOException {
            start(CmsHost.CONTENT);
        }

        public void start(File content) throws IOException {
            cmsHost = new CmsHost(content).start();
        }

        @Override
        protected void after() {
            if (cmsHost != null) {
                cmsHost.stop();
            }
            try {
                reset();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Forgets the singletons an earlier start left in this JVM, as a new process would. */
    public static void reset() throws ReflectiveOperationException {
        for (Class<?> type : Arrays.asList(ConfigurationManager.class, MappingManager.class, NavigationPresenter.class,
                NavigationManager.class, KillSwitchManager.class, DeepLinkManager.class, WeatherManager.class,
                VideoManager.class, AdsManager.class, UserPreference.class, LocationUtil.class, GeocodingManager.class,
                PermissionsManager.class, AnalyticsHandler.class, IconManager.class)) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The Application and SplashActivity, until the splash opens the next screen or shows a dialog. */
    public static Intent startSplash() throws Exception {
        OKHTTP_LOG.setLevel(Level.WARNING);
        reset();
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.alvefen.news.FacebookInitProvider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.alvefen.news.com.squareup.picasso");
        // a returning user: the weather cities are saved already (the device's geocoder can't answer here)
        Context context = RuntimeEnvironment.getApplication();
        ZipCodeManager.saveZipCodeList(context, Arrays.asList(city("28202", "Charlotte, NC"), city("28025", "Concord, NC")));

        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    /** The start through to the home screen, once its list shows rows. */
    public static HomeActivity start() throws Exception {
        Intent home = startSplash();
        App.home = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity activity = App.home.get();
        idleUntil(() -> texts(activity.findViewById(android.R.id.list)).size() > 3);
        return activity;
    }

    public static ZipCodeUIModel city(String zipCode, String name) {
        WeatherCityModel cityModel = new WeatherCityModel();
        cityModel.setZipCode(zipCode);
        cityModel.setName(name);
        ZipCodeUIModel model = new ZipCodeUIModel();
        model.setWeatherCityModel(cityModel);
        return model;
    }

    /** A copy of the stand-in host's content, for a test that changes it. */
    public static Path copyContent() throws IOException {
        Path from = CmsHost.CONTENT.toPath();
        Path to = Files.createTempDirectory("content");
        try (var files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return to;
    }

    /** The texts a view shows, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The rows of the home list: a section header as "== TITLE", a story as its title. */
    @SuppressWarnings("unchecked")
    public static List<String> homeRows(Activity activity) throws ReflectiveOperationException {
        Object adapter = ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(android.R.id.list)).getAdapter();
        Field field = adapter.getClass().getDeclaredField("items");
        field.setAccessible(true);
        List<String> rows = new ArrayList<>();
        for (com.alvefen.cms.entity.newsfeed.core.CoreItem item : (List<com.alvefen.cms.entity.newsfeed.core.CoreItem>) field.get(adapter)) {
            rows.add("**HEADER**".equals(item.getFull_text()) ? "== " + item.getTitle() : item.getTitle() + " [" + item.getItem_class() + "]");
        }
        return rows;
    }

    public static List<String> texts(Activity activity, int id) {
        return texts(activity.findViewById(id));
    }
}
