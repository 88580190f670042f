/*
 * Checks that ConfigurationManager.initNewsAppAsync fetches the configuration file and each file
 * it names from a MockWebServer, then reports the outcome as a sticky EventBus event. setUp clears
 * sticky events and installs a fresh manager singleton before each test, so an outcome left by an
 * earlier test can't satisfy awaitSticky. The dispatcher serves classpath resources by request
 * path. It rewrites the placeholder host in each body to the server's own URL, so links from one
 * file to another lead back to this server. The field missingFile makes one chosen file answer
 * 404, and each test sets it before calling load.
 */
package com.alvefen.cms.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvefen.cms.event.CompositeConfigurationFailureEvent;
import com.alvefen.cms.event.CompositeConfigurationRequestCompleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationManagerTest {

    @Rule
    public TemporaryFolder cacheDir = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    /**
     * Suffix of the file the dispatcher answers with 404; it must be set before a request for an
     * existing resource reaches the dispatcher, because String.endsWith does not accept null.
     */
    private String missingFile;

    @Before
    public void setUp() throws IOException {
        EventBus.getDefault().removeAllStickyEvents();
        ConfigurationManager.setInstance(new ConfigurationManager());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Drops the leading slash, so "/cms/config/configuration.json" becomes the
                // classpath resource name "cms/config/configuration.json".
                String path = request.getPath().substring(1);
                InputStream in = getClass().getClassLoader().getResourceAsStream(path);
                // A request for an absent resource, or one whose path ends in missingFile, gets
                // 404; the check on in comes first, so missingFile is read only for resources that
                // exist.
                if (in == null || path.endsWith(missingFile)) {
                    return new MockResponse().setResponseCode(404);
                }
                try {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    return new MockResponse().setBody(body.replace("http://cms.test/", server.url("/").toString()));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        // Started after the dispatcher is set, so the very first request is already routed through
        // it.
        server.start();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    /**
     * Starts the asynchronous load with the server root as base URL, the configuration file path,
     * the file names of each section and this test's own temporary folder as cache directory.
     */
    private ConfigurationManager load() {
        return ConfigurationManager.getInstance().initNewsAppAsync(server.url("/").toString(), "cms/config/configuration.json",
                "home_top_stories.json", "home_list.json", "home_tab_bar.json", "shortcuts.json", "weather_cities.json",
                "weather_tab_bar.json", "schedule.json", "breaking_news.json", "segments.json", "onboarding.json",
                "sponsored_content.json", "video_list.json", cacheDir.getRoot());
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about ten seconds), idling the main looper each round
     * so events posted to the main thread get delivered. It stops once either eventType or
     * otherOutcome is sticky and returns the eventType event or null; a failure therefore ends the
     * wait early and the caller's assertNotNull fails at once instead of after the full wait.
     */
    private <T> T awaitSticky(Class<T> eventType, Class<?> otherOutcome) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T event = EventBus.getDefault().getStickyEvent(eventType);
            if (event != null || EventBus.getDefault().getStickyEvent(otherOutcome) != null) {
                return event;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void loadsEveryConfigurationFile() throws InterruptedException {
        // Every file of this load ends in ".json" and so not in "none", which leaves 404 only for
        // absent resources.
        missingFile = "none";
        ConfigurationManager manager = load();

        // The getters below are read only after this wait has seen the complete event.
        assertNotNull(awaitSticky(CompositeConfigurationRequestCompleteEvent.class, CompositeConfigurationFailureEvent.class));
        assertEquals(true, manager.isDataAvailible());
        assertEquals("top_stories", manager.getDataSourceModel().getDataSource().get(0).getName());
        assertEquals("Top Stories", manager.getNavigationModel().getSections().get(0).getItems().get(0).getTitle());
        assertEquals("3265", manager.getKillSwitchModel().getAndroid().getBuildNumber());
        assertEquals("home_top", manager.getHomeTopStoriesNavigationModel().getType());
        assertEquals("home_list", manager.getHomeListNavigationModel().getType());
        assertEquals("tabbar", manager.getHomeTabBarNavigationModel().getType());
        assertEquals("shortcuts", manager.getShortcutsNavigationModel().getType());
        assertEquals("weather_tabbar", manager.getWeatherTabBarNavigationModel().getType());
        assertEquals("breaking_news", manager.getBreakingNewsNavigationModel().getType());
        assertEquals("onboarding", manager.getOnboardingModel().getType());
        assertEquals("video_list", manager.getVideoListNavigationModel().getType());
        assertEquals("65801", manager.getWeatherCitiesModel().getCities().get(0).getZipCode());
        assertEquals("Morning News", manager.getScheduleModel().getItems().get(0).getTitle());
        assertEquals("breaking", manager.getSegmentsModel().getSegments().get(0).getItems().get(0).getTag());
        assertEquals(Integer.valueOf(2), manager.getSponsoredContentModel().getSponsoredContent().get(0).getAdIndexes().get(0));
        assertEquals("cms/config/segments.json", manager.getConfigurationModel().getSegmentsPath());
    }

    @Test
    public void aMissingFileFailsTheLoad() throws InterruptedException {
        // Only segments.json answers 404, so the composite load has to end in the failure event.
        missingFile = "segments.json";
        load();

        assertNotNull(awaitSticky(CompositeConfigurationFailureEvent.class, CompositeConfigurationRequestCompleteEvent.class));
        // A load with a failed part must not also leave the complete event behind.
        assertNull(EventBus.getDefault().getStickyEvent(CompositeConfigurationRequestCompleteEvent.class));
    }
}
