/*
 * Covers the settings screen in three tests. The first shows that the temperature switch stores a
 * "temperature" flag, which makes the Forecast show Celsius. The second sets the "staging
 * endpoint" preference, reaches the developer settings, turns on "dev mode", and checks that the
 * next start loads a test configuration. The third checks a normal start, where no developer row
 * and no dark-mode row appear and dark mode follows the system UiModeManager. testConfiguration
 * builds a content copy with a config/test tree whose drawer holds only a "Testing" section.
 */
package com.alvefen.news.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alvefen.news.R;
import com.alvefen.news.manager.DarkModeManager;
import com.alvefen.news.ui.App;
import com.alvefen.news.ui.SettingsScreens;
import com.alvefen.news.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The settings screen (drawer item "Settings") and the developer settings it opens for testers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsTest {

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void celsiusChosenInTheSettingsIsWhatTheWeatherPageShows() throws Exception {
        host.start();
        HomeActivity home = App.start();
        Fragment settings = SettingsScreens.openDrawerItem(home, "More", "Settings");

        // Tapping the switch stores true under "temperature", whose default here is false.
        SettingsScreens.tapPreference(home, settings, "temperature");
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("temperature", false));
        SettingsScreens.back(home);
        Fragment weather = SettingsScreens.openDrawerItem(home, "Weather", "Forecast");
        // Waiting for the conditions text ensures the forecast is bound before its temperatures
        // are read.
        App.idleUntil(() -> App.texts(weather.getView()).contains("Mostly Sunny"));

        List<String> texts = App.texts(weather.getView());
        assertTrue(texts.toString(), texts.contains("14°"));         // 58 °F in the stand-in's current conditions
        // The Fahrenheit value must be gone: (58 − 32) × 5 / 9 = 14.4, which shows as 14°, so
        // seeing 58° would mean no conversion happened.
        assertFalse(texts.toString(), texts.contains("58°"));
    }

    @Test
    public void theTestConfigurationSwitchedOnIsWhatTheNextStartLoads() throws Exception {
        host.start(testConfiguration());
        // The application's default preferences are the ones the app reads. They are set before
        // App.start, so the first screen already sees the flag.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().putBoolean("staging endpoint", true).commit();   // a tester's device
        HomeActivity home = App.start();
        Fragment settings = SettingsScreens.openDrawerItem(home, "More", "Settings");

        SettingsScreens.tapPreference(home, settings, "dev settings");
        App.idleUntil(() -> SettingsScreens.top(home) instanceof DevSettingFragment);
        // Tapping "dev mode" stores true under that key.
        SettingsScreens.tapPreference(home, SettingsScreens.top(home), "dev mode");
        assertTrue(preferences.getBoolean("dev mode", false));

        // A second App.start acts as the next launch, which reads "dev mode" together with the
        // test configuration.
        HomeActivity restarted = App.start();
        ((DrawerLayout) restarted.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer opens without animation; its texts are awaited because it fills only after
        // the configuration loads.
        App.idleUntil(() -> App.texts(restarted, R.id.navigation_drawer).contains("Testing"));
        // Only the test navigation remains: its section title and its one item.
        assertEquals("[Testing, Settings]", App.texts(restarted, R.id.navigation_drawer).toString());
    }

    @Test
    public void withoutATestingModeTheSettingsHaveNoDeveloperSettingsAndDarkModeFollowsTheSystem() throws Exception {
        host.start();
        HomeActivity home = App.start();
        Fragment settings = SettingsScreens.openDrawerItem(home, "More", "Settings");

        List<String> rows = App.texts(settings.getView());
        assertFalse(rows.toString(), rows.contains("Developer settings"));
        assertFalse(rows.toString(), rows.contains("Dark mode"));     // from Android 10 on, the system's setting is used
        assertFalse(DarkModeManager.getInstance().isDarkMode(home));
        ((UiModeManager) home.getSystemService(Context.UI_MODE_SERVICE)).setNightMode(UiModeManager.MODE_NIGHT_YES);
        assertTrue(DarkModeManager.getInstance().isDarkMode(home));
    }

    /** The stand-in host's content with a test configuration (config/test/) whose drawer has one section, "Testing". */
    private static File testConfiguration() throws IOException {
        // Works on a copy, so the shared content is left unchanged.
        Path content = App.copyContent();
        Path test = Files.createDirectories(content.resolve("config/test"));
        // try-with-resources closes the Files.list stream. Only regular files are copied, so
        // subdirectories, test among them, are skipped.
        try (var files = Files.list(content.resolve("config"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(file)) {
                    Files.copy(file, test.resolve(file.getFileName()));
                }
            }
        }
        Path configuration = test.resolve("configuration.json");
        // Repoints the test configuration's navigation to the test copy. If the path text differs,
        // the replace changes nothing and the drawer assertion fails.
        Files.writeString(configuration, Files.readString(configuration).replace("config/navigation.json", "config/test/navigation.json"));
        // The replacement navigation is one drawer section, "Testing", with a single "Settings"
        // item.
        Files.writeString(test.resolve("navigation.json"), "{\"type\": \"drawer\", \"sections\": [{\"title\": \"Testing\", "
                + "\"items\": [{\"title\": \"Settings\", \"data_source_identifier\": \"settings\"}]}]}");
        return content.toFile();
    }
}
