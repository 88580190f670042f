/*
 * Checks the app's start against the CMS host that App.Host serves. One test runs the splash
 * through to the home screen, then checks its list, breaking-news bar, tab bar and drawer, and the
 * configuration the load leaves behind. The other rewrites the kill-switch file in a copy of the
 * content, so the splash stops on an upgrade dialog instead of opening a screen. Each test starts
 * its own host. The rule stops that host after the test and clears the app's singletons, so no
 * test sees another's state.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.alvefen.news.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

/**
 * The start. `mvn test -Dtest=AppStartTest#startsOnTheHomeScreen` runs the app against the stand-in CMS host and
 * prints what its home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppStartTest {

    /**
     * After each test, the rule's after() stops the host and nulls the singletons and EventBus's
     * default instance, so the next test starts as a new process would.
     */
    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void startsOnTheHomeScreen() throws Exception {
        // The host must be running before App.start, because the splash loads its configuration
        // from it.
        host.start();
        HomeActivity home = App.start();

        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // texts returns nothing while the drawer view is not VISIBLE or shows no text, so this
        // waits until the drawer is open and filled.
        App.idleUntil(() -> !App.texts(home, R.id.navigation_drawer).isEmpty());

        // homeRows reads the adapter's items rather than the views, so rows the RecyclerView has
        // not laid out are included too.
        List<String> rows = App.homeRows(home);
        List<String> breaking = App.texts(home, R.id.bn_layout);
        List<String> tabBar = App.texts(home, R.id.callToAction);
        List<String> drawer = App.texts(home, R.id.navigation_drawer);
        // Printed for the manual run named in the class comment; the assertions below do not
        // depend on it.
        System.out.println("HOME SCREEN\n  top story: " + App.texts(home, R.id.topNewsTextView) + "\n  list: " + rows
                + "\n  breaking news: " + breaking + "\n  tab bar: " + tabBar + "\n  drawer: " + drawer);

        assertEquals("City council approves new light rail line [story]", rows.get(0));
        // containsAll checks membership only, not order; the message prints all rows when it
        // fails.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("== LOCAL NEWS", "New library branch opens in Concord [story]",
                "== NATIONAL", "== SPORTS", "Congress passes spending bill before deadline [story]", "Photos: Christmas parade downtown [photo_gallery]")));
        assertEquals(Arrays.asList("BREAKING", "Road closed after water main break downtown", "BREAKING",
                "Severe thunderstorm warning until 9 PM", "2/2"), breaking);
        assertEquals(Arrays.asList("Home", "Weather", "Traffic", "Watch Live", "Video"), tabBar);
        assertTrue(drawer.toString(), drawer.containsAll(Arrays.asList("News", "Weather", "Video", "More")));

        // the configuration load's last steps: the home screen, featured and sound configurations
        ConfigurationManager config = ConfigurationManager.getInstance();
        // These models come from the load's last steps, which can finish after the home list
        // already shows rows, so they are awaited before being read.
        App.idleUntil(() -> config.getFeaturedNavigationModel() != null && config.getSoundModel() != null);
        assertEquals(Arrays.asList("home", "featured", "weather_severe"), Arrays.asList(config.getHomeScreenNavigationModel().getType(),
                config.getFeaturedNavigationModel().getType(), config.getSoundModel().getResources().get(1).getIdentifier()));
    }

    @Test
    public void aNewerRequiredBuildShowsTheUpgradeDialog() throws Exception {
        // The copy keeps the shared content unchanged for every other test.
        Path content = App.copyContent();
        Files.writeString(content.resolve("config/kill_switch.json"),
                "{\"android\": {\"build_number\": \"4000\", \"force_upgrade\": true, \"forced_message_title\": \"Update required\"}}");
        host.start(content.toFile());

        // startSplash also stops waiting when a dialog appears, and the splash starts no screen
        // here, so the returned intent is null.
        Intent next = App.startSplash();

        assertNull(next);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update required", shadowOf(dialog).getTitle().toString());
    }
}
