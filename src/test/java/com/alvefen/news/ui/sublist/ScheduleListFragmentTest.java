/*
 * Robolectric tests that start the host, launch HomeActivity, open "TV Schedule" under the
 * drawer's "More" section and compare the texts in its schedule list view with expected time
 * ranges, once with the default schedule data and once with its items emptied.
 */
package com.alvefen.news.ui.sublist;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;

import com.alvefen.news.R;
import com.alvefen.news.ui.App;
import com.alvefen.news.ui.Screens;
import com.alvefen.news.ui.SettingsScreens;
import com.alvefen.news.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The drawer's "TV Schedule" (a schedule data source) lists the times of config/schedule.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ScheduleListFragmentTest {

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void theTvScheduleListsTheSchedulesTimes() throws Exception {
        host.start();
        HomeActivity home = App.start();

        Fragment schedule = SettingsScreens.openDrawerItem(home, "More", "TV Schedule");

        // The expected list is compared in order, so the rows must appear in exactly this
        // sequence, overlapping ranges included as separate rows.
        assertEquals(Arrays.asList("4:30 AM - 7:00 AM", "6:00 AM - 8:00 AM", "6:00 AM - 7:00 AM"),
                App.texts(schedule.getView().findViewById(R.id.schedule_listview)));
    }

    @Test
    public void aScheduleWithNoProgrammesShowsAnEmptyList() throws Exception {
        // The string pair turns the opening of the items array into an empty array followed by a
        // "none" array that holds the former entries.
        host.start(Screens.content("config/schedule.json", "\"items\": [", "\"items\": [], \"none\": ["));
        HomeActivity home = App.start();

        Fragment schedule = SettingsScreens.openDrawerItem(home, "More", "TV Schedule");

        // Arrays.asList() with no arguments is an empty list, so any row shown fails the test.
        assertEquals(Arrays.asList(), App.texts(schedule.getView().findViewById(R.id.schedule_listview)));
    }
}
