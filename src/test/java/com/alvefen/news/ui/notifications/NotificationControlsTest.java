/*
 * Exercises the notification controls opened from Settings. Each click is checked in three places:
 * the Airship PushManager (push flags, quiet time and tags), the default SharedPreferences, and
 * the checkbox drawables shown when the screen is opened again. setUp clears Airship's static
 * singleton before the host starts, so each test begins like a first install, then opens Settings.
 * open() taps the "notifications" preference and waits for a new top fragment. The helpers format
 * the quiet-time interval, drive the time-picker dialog, find a category's checkbox by its title,
 * and identify a checkbox drawable by its constant state.
 */
package com.alvefen.news.ui.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.alvefen.news.R;
import com.alvefen.news.ui.App;
import com.alvefen.news.ui.SettingsScreens;
import com.alvefen.news.ui.home.HomeActivity;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** The notification settings, opened from the settings screen (drawer item "Settings"). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NotificationControlsTest {

    @Rule
    public final App.Host host = new App.Host();
    /**
     * All four fields are set in setUp. open() and box() use home, which box() needs for its
     * resources.
     */
    private HomeActivity home;
    private Fragment settings;
    private PushManager push;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        Field airship = UAirship.class.getDeclaredField("instance");   // a new install's Airship
        airship.setAccessible(true);
        // A static field takes null as its target object. Clearing it drops the instance left by
        // an earlier test in this JVM.
        airship.set(null, null);
        host.start();
        home = App.start();
        settings = SettingsScreens.openDrawerItem(home, "More", "Settings");
        // Read after the app has started, so this is the Airship instance the app itself set up.
        push = UAirship.shared().getPushManager();
        preferences = PreferenceManager.getDefaultSharedPreferences(home);
    }


    @Test
    public void switchesReachAirshipAndThePreferencesAndShowAgain() throws Exception {
        assertTrue(push.getUserNotificationsEnabled());                    // a first start turns them on
        View controls = open();
        assertEquals(Arrays.asList("Breaking News", "Local", "National", "Weather Alerts", "Severe Weather"),
                App.texts(controls.findViewById(R.id.segments_list)));

        // Switching quiet hours on applies a default window, and push reports it as enabled.
        controls.findViewById(R.id.quiet_hours_checkbox).performClick();
        assertTrue(push.isQuietTimeEnabled());
        assertEquals("23:30-06:00", quietTime());
        controls.findViewById(R.id.all_checkbox).performClick();           // deselect all
        checkbox(controls, "Breaking News").performClick();                 // and take one category back
        // The Breaking News category carries three tags: its own and one for each of its two
        // sub-categories.
        assertEquals(new HashSet<>(Arrays.asList("breaking", "breaking_local", "breaking_national")), push.getTags());
        controls.findViewById(R.id.all_checkbox).performClick();           // select all
        controls.findViewById(R.id.all_checkbox).performClick();           // and deselect all: no category taken back stays
        assertEquals(new HashSet<>(), push.getTags());
        // Breaking News is turned back on before push is switched off, so the checks below show
        // that switching off keeps the category preferences.
        checkbox(controls, "Breaking News").performClick();
        // Turning notifications off disables push and user notifications, and also launches the
        // system's per-app notification settings.
        controls.findViewById(R.id.allow_notification_checkbox).performClick();
        assertFalse(push.isPushEnabled());
        assertFalse(push.getUserNotificationsEnabled());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // Each default passed is the opposite of the expected value, so a key that was never
        // written fails. For example, allow_notifications_pref defaults to true but must read
        // false.
        assertEquals(Arrays.asList(false, true, true, false), Arrays.asList(preferences.getBoolean("allow_notifications_pref", true),
                preferences.getBoolean("quiet_hours_on_pref", false), preferences.getBoolean("breaking_national", false),
                preferences.getBoolean("weather_severe", true)));

        // Leaving and reopening rebuilds the screen from what was stored.
        SettingsScreens.back(home);
        controls = open();
        // 23:30 is shown as "11:30 pm". The all-text reads "Select all" because not every category
        // is on.
        assertEquals(Arrays.asList("11:30 pm", "6:00 am", "Select all"), Arrays.asList(text(controls, R.id.quiet_hours_from_text),
                text(controls, R.id.quiet_hours_to_text), text(controls, R.id.all_text)));
        assertEquals("23:30-06:00", quietTime());
        // With notifications off, every box uses a disabled drawable; the checked ones keep their
        // checked look.
        assertEquals(R.drawable.checkbox_unchecked_disabled, box(controls.findViewById(R.id.allow_notification_checkbox)));
        assertEquals(Arrays.asList(R.drawable.checkbox_checked_disabled, R.drawable.checkbox_checked_disabled,
                        R.drawable.checkbox_unchecked_disabled, R.drawable.checkbox_unchecked_disabled),
                Arrays.asList(box(checkbox(controls, "Breaking News")), box(checkbox(controls, "National")),
                        box(checkbox(controls, "Weather Alerts")), box(checkbox(controls, "Severe Weather"))));
    }

    @Test
    public void aQuietTimePickedIsSavedShownAndSentWithTheOtherEnd() throws Exception {
        View controls = open();
        // Quiet hours are switched on first so the time rows are shown and can be clicked.
        controls.findViewById(R.id.quiet_hours_checkbox).performClick();

        // Only the end changes here, so the start keeps its default of 23:30.
        pickTime(controls.findViewById(R.id.quiet_hours_to_rl), 7, 15);
        assertEquals("23:30-07:15", quietTime());
        pickTime(controls.findViewById(R.id.quiet_hours_from_rl), 22, 0);
        assertEquals("22:00-07:15", quietTime());
        assertEquals(Arrays.asList("10:00 pm", "7:15 am"), Arrays.asList(text(controls, R.id.quiet_hours_from_text),
                text(controls, R.id.quiet_hours_to_text)));

        // Switching quiet hours off disables quiet time in push and hides the time rows.
        controls.findViewById(R.id.quiet_hours_checkbox).performClick();
        assertFalse(push.isQuietTimeEnabled());
        assertEquals(View.GONE, controls.findViewById(R.id.quiet_hours_to_rl).getVisibility());
    }

    @Test
    public void aSubCategoryTakesItsTagAndItsCategoryOffAndNothingChangesUntilPushIsBackOn() throws Exception {
        View controls = open();
        checkbox(controls, "Breaking News").performClick();                 // off: the category and its tags
        checkbox(controls, "Breaking News").performClick();                 // on again
        // Turning off the National sub-category removes its tag, breaking_national.
        checkbox(controls, "National").performClick();

        assertEquals(new HashSet<>(Arrays.asList("breaking", "breaking_local")), push.getTags());
        // Each default is true, so every false must have been written: the sub-category,
        // breaking_head and the select-all preference.
        assertEquals(Arrays.asList(false, false, false), Arrays.asList(preferences.getBoolean("breaking_national", true),
                preferences.getBoolean("breaking_head", true), preferences.getBoolean("all_checkbox_pref", true)));
        assertEquals("Select all", text(controls, R.id.all_text));

        controls.findViewById(R.id.allow_notification_checkbox).performClick();
        // A snapshot taken with push off. The clicks that follow must leave Airship's tags and
        // quiet time alone.
        Set<String> tags = push.getTags();
        checkbox(controls, "Local").performClick();
        controls.findViewById(R.id.quiet_hours_checkbox).performClick();
        controls.findViewById(R.id.all_checkbox).performClick();
        assertEquals(tags, push.getTags());
        assertFalse(push.isQuietTimeEnabled());
        // Even with push off, the Local click is still written to the preferences.
        assertTrue(preferences.getBoolean("breaking_local", false));

        controls.findViewById(R.id.allow_notification_checkbox).performClick();     // on again
        // Each default is false, so each true must have been written when notifications came back
        // on.
        assertEquals(Arrays.asList(true, true, true), Arrays.asList(push.isPushEnabled(), push.getUserNotificationsEnabled(),
                preferences.getBoolean("allow_notifications_pref", false)));
    }

    /**
     * Records the current top fragment so the wait can tell the new screen apart. A non-null view
     * means the fragment has created its view.
     */
    private View open() throws InterruptedException {
        Fragment before = SettingsScreens.top(home);
        SettingsScreens.tapPreference(home, settings, "notifications");
        App.idleUntil(() -> SettingsScreens.top(home) != before && SettingsScreens.top(home).getView() != null);
        return ((NotificationControlsFragment) SettingsScreens.top(home)).getView();
    }

    /**
     * Formats the interval's first and second Dates on a 24-hour clock in the default zone. For
     * example, 11:30 pm to 6:00 am gives "23:30-06:00".
     */
    private String quietTime() {
        Date[] interval = push.getQuietTimeInterval();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(interval[0]) + "-" + format.format(interval[1]);
    }

    /**
     * Clicking the row shows a TimePickerDialog, which ShadowDialog returns as the latest dialog.
     * The test sets the time and presses the positive button, as a user's pick would.
     */
    private void pickTime(View row, int hour, int minute) {
        row.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Goes up from the title's view to its parent row and looks for segment_checkbox there, so
     * each category row is expected to hold its own box with that id.
     */
    private static View checkbox(View controls, String title) {
        return ((View) SettingsScreens.withText(controls, title).getParent()).findViewById(R.id.segment_checkbox);
    }

    /**
     * Returns the first text under the view, and throws if the view has none.
     */
    private static String text(View controls, int id) {
        return App.texts(controls.findViewById(id)).get(0);
    }

    /** The checkbox drawable a box shows. */
    private int box(View view) {
        // Drawables loaded from the same resource share a ConstantState, so comparing states shows
        // which of the four resources the background came from. The method returns 0 when none
        // match, which fails against any expected id.
        for (int id : new int[]{R.drawable.checkbox_checked, R.drawable.checkbox_unchecked,
                R.drawable.checkbox_checked_disabled, R.drawable.checkbox_unchecked_disabled}) {
            if (home.getResources().getDrawable(id).getConstantState() == view.getBackground().getConstantState()) {
                return id;
            }
        }
        return 0;
    }
}
