/*
 * Starts the app inside App.Host, taps the drawer's TV Schedule entry and checks the analytics
 * hits logged under the tag GAv4. hits parses each logged {key=value, ...} message back into a
 * map. last picks the newest hit with a given key and value, so older hits for the same screen
 * don't matter. setUp clears the history stack and calls resetDoubleFire on the shared
 * AnalyticsManager, so screens seen in an earlier test don't change these hits.
 */
package com.alvefen.news.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvefen.news.ui.App;
import com.alvefen.news.ui.SettingsScreens;
import com.alvefen.news.ui.home.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The hits the Google Analytics stand-in receives (it logs each under "GAv4") when screens open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AnalyticsTest {

    @Rule
    public final App.Host host = new App.Host();

    @Before
    public void setUp() {
        AnalyticsManager analytics = AnalyticsManager.getInstance(RuntimeEnvironment.getApplication());
        analytics.destroyHistoryStack();   // as in a new process
        analytics.resetDoubleFire();
    }


    @Test
    public void theTvSchedulesScreenViewReachesAnalyticsWithItsCustomDimensions() throws Exception {
        host.start();
        HomeActivity home = App.start();

        SettingsScreens.openDrawerItem(home, "More", "TV Schedule");

        // The screenview is found by its screen name, the &cd key.
        Map<String, String> hit = last(hits(), "&cd", "/app/live/live-tv-schedule");
        Map<String, String> expected = new HashMap<>();
        String[] entries = {"&t", "screenview", "&cd8", "app.analytics-site.example/app/live/live-tv-schedule", "&cd9", "tv_schedule",
                "&cd10", "live", "&cd11", "live tv schedule", "&cd14", "tv_schedule", "&cd20", "wsoc", "&cd22", "standalone page",
                "&cd27", "/app/homepage/landing-page", "&cd1", "app", "&cd2", "wsoc", "&cd3", "charlotte", "&cd7", "app.analytics-site.example"};
        for (int i = 0; i < entries.length; i += 2) {
            expected.put(entries[i], entries[i + 1]);
        }
        // Keeps only the expected keys, so extra dimensions in the hit don't fail the comparison
        // while a missing or different one does.
        hit.keySet().retainAll(expected.keySet());
        assertEquals(expected, hit);
    }

    @Test
    public void theDrawersTapIsAnEventOnTheCurrentScreenWithoutItsEmptyDimensions() throws Exception {
        host.start();
        HomeActivity home = App.start();

        SettingsScreens.openDrawerItem(home, "More", "TV Schedule");

        Map<String, String> event = last(hits(), "&ea", "menu icon: tv schedule");
        assertEquals("event", event.get("&t"));
        // The tap event is attributed to the screen shown while tapping, the home landing page,
        // not to the TV schedule.
        assertEquals("/app/homepage/landing-page", event.get("&cd"));
        assertEquals("app_top-nav_menu-icon_tv-schedule", event.get("&cd56"));
        assertFalse(event.toString(), event.containsKey("&cd20"));  // the drawer gives its content vendor as ""
    }

    /** The hits logged by the stand-in's Tracker, as maps. */
    private static List<Map<String, String>> hits() {
        List<Map<String, String>> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            Map<String, String> hit = new HashMap<>();
            // Keeps what lies between the first '{' and the last '}', so "{&t=event, &cd=/x}"
            // gives "&t=event, &cd=/x".
            String map = item.msg.substring(item.msg.indexOf('{') + 1, item.msg.lastIndexOf('}'));
            // Splits only at ", " followed by '&', so a value such as "a, b" stays whole; each
            // entry then splits at its first '='.
            for (String entry : map.split(", (?=&)")) {
                hit.put(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
            }
            hits.add(hit);
        }
        return hits;
    }

    private static Map<String, String> last(List<Map<String, String>> hits, String key, String value) {
        // Scans from the end, so the most recent matching hit wins; no match throws with the whole
        // list in the message.
        for (int i = hits.size() - 1; i >= 0; i--) {
            if (value.equals(hits.get(i).get(key))) {
                return hits.get(i);
            }
        }
        throw new AssertionError("no hit with " + key + "=" + value + " in " + hits);
    }
}
