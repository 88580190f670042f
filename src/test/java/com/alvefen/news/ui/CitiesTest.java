/*
 * Drives the weather-city screens end to end under Robolectric. Each test starts the CMS host
 * through the App.Host rule and boots to the home screen with App.start, which saves Charlotte, NC
 * and Concord, NC as the starting cities. It then reaches the manage-cities screen from the
 * weather pager's add-city icon. One test adds, drags and deletes cities and checks both
 * ZipCodeManager's saved list and the pager pages that follow it. The others check search by zip
 * code and by name, and adding the city where a simulated device is. Every wait goes through
 * App.idleUntil, because the app's answers arrive on the main looper.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvefen.news.R;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.pager.PagerFragment;
import com.alvefen.news.ui.settings.city.AddCityFragment;
import com.alvefen.news.ui.settings.city.ManageCitiesFragment;
import com.alvefen.news.ui.settings.city.ZipCodeManager;
import com.alvefen.news.ui.settings.city.ZipCodeUIModel;
import com.alvefen.news.utils.LocationUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Managing the weather cities from the weather pages: add, reorder, delete, and the pages that follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CitiesTest {

    @Rule
    public final App.Host host = new App.Host();


    /**
     * Reads the cities from ZipCodeManager's storage, not from the screen, so assertions check
     * what was saved and in which order; App.startSplash seeds it with Charlotte, NC then Concord,
     * NC.
     */
    private static List<String> saved(HomeActivity home) {
        List<String> names = new ArrayList<>();
        for (ZipCodeUIModel model : ZipCodeManager.getZipCodeList(home)) {
            names.add(model.getWeatherCityModel().getName());
        }
        return names;
    }

    /** The weather pages' add-city button opens the screen that manages the cities, once it lists the saved ones. */
    private static ManageCitiesFragment manageCities(HomeActivity home) throws InterruptedException {
        PlayerScreens.tap(home.findViewById(R.id.callToAction), "Weather");
        // The wait for "Sunrise" means a daily weather page has rendered, so the pager fragment
        // and its view exist before its add-city icon is looked up.
        App.idleUntil(() -> PlayerScreens.texts(PlayerScreens.fragment(home, PagerFragment.class)).contains("Sunrise"));
        PlayerScreens.fragment(home, PagerFragment.class).getView().findViewById(R.id.iv_add_city).performClick();
        // Concord, NC is the second seeded city, so seeing it means the list holds both saved
        // cities before the fragment is handed back.
        App.idleUntil(() -> PlayerScreens.texts(PlayerScreens.fragment(home, ManageCitiesFragment.class)).contains("Concord, NC"));
        return PlayerScreens.fragment(home, ManageCitiesFragment.class);
    }

    @Test
    public void citiesAreAddedReorderedAndDeletedAndTheWeatherPagesFollow() throws Exception {
        // No argument, so the host serves CmsHost.CONTENT unchanged.
        host.start();
        HomeActivity home = App.start();
        ManageCitiesFragment manage = manageCities(home);
        assertTrue(PlayerScreens.texts(manage).containsAll(Arrays.asList("Charlotte, NC", "28202", "Concord, NC", "28025")));

        // add a city found by its name
        manage.getView().findViewById(R.id.et_city_search).performClick();
        // The add screen opens asynchronously, so it is fetched only once it exists.
        App.idleUntil(() -> PlayerScreens.fragment(home, AddCityFragment.class) != null);
        AddCityFragment add = PlayerScreens.fragment(home, AddCityFragment.class);
        ((EditText) add.getView().findViewById(R.id.et_add_city)).setText("Gas");
        // Typing "Gas" starts a search by name; Gastonia, NC must appear among the predictions
        // before it can be tapped.
        App.idleUntil(() -> PlayerScreens.texts(add).contains("Gastonia, NC"));
        PlayerScreens.tap(add.getView(), "Gastonia, NC");
        App.idleUntil(() -> PlayerScreens.texts(manage).contains("Gastonia, NC"));
        // The new city is appended after the saved ones, not sorted in.
        assertEquals(Arrays.asList("Charlotte, NC", "Concord, NC", "Gastonia, NC"), saved(home));
        // The manage row shows the added city's zip code as well as its name.
        assertTrue(PlayerScreens.texts(manage).contains("28052"));

        // drag Gastonia above Concord
        RecyclerView rows = manage.getView().findViewById(R.id.rv_cities);
        // Moves the third row up by 1.2 row heights. For a 100 px row, -100 * 6 / 5 gives -120,
        // taking it past the middle of the second row so that Gastonia swaps with Concord. The
        // multiply comes before the integer divide, so the fraction is not lost.
        drag(rows, rows.getChildAt(2), -rows.getChildAt(1).getHeight() * 6 / 5);
        assertEquals(Arrays.asList("Charlotte, NC", "Gastonia, NC", "Concord, NC"), saved(home));

        // delete Concord
        View concord = PlayerScreens.find(rows, "Concord, NC");
        // The found view is the text inside a row, so climbing parents until the RecyclerView's
        // direct child gives Concord's row; its checkbox then belongs to that city and not to a
        // neighbour.
        while (concord.getParent() != rows) {
            concord = (View) concord.getParent();
        }
        concord.findViewById(R.id.cb_city).performClick();
        // The selection count must update before the trash icon acts on the selection.
        App.idleUntil(() -> PlayerScreens.texts(manage).contains("1 SELECTED"));
        manage.getView().findViewById(R.id.iv_trash).performClick();
        // The confirmation shows synchronously on the click, so the latest dialog is the one to
        // answer.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The texts list is flattened with toString, and the dialog's message has a line break
        // before the city name.
        assertTrue(App.texts(dialog.getWindow().getDecorView()).toString().contains("delete\nConcord, NC?"));
        PlayerScreens.tap(dialog.getWindow().getDecorView(), "YES");
        // The row goes away only after the delete has run, so the saved list is checked after this
        // wait.
        App.idleUntil(() -> !PlayerScreens.texts(manage).contains("Concord, NC"));
        assertEquals(Arrays.asList("Charlotte, NC", "Gastonia, NC"), saved(home));

        // back on the weather pages: a page for each saved city, in their order
        home.onBackPressed();
        PagerFragment pages = PlayerScreens.fragment(home, PagerFragment.class);
        ViewPager pagesView = pages.getView().findViewById(R.id.storyViewPager);
        // The pager's page count follows the saved list: two cities left means two pages.
        App.idleUntil(() -> pagesView.getAdapter() != null && pagesView.getAdapter().getCount() == 2);
        assertEquals(2, pagesView.getAdapter().getCount());
        List<String> shown = PlayerScreens.texts(pages);
        // App.texts keeps layout order, so Charlotte's page texts must come before Gastonia's.
        assertTrue(shown.toString(), shown.indexOf("Charlotte, NC") < shown.indexOf("Gastonia, NC"));
        assertTrue(shown.toString(), !shown.contains("Concord, NC"));
    }

    @Test
    public void addCityFindsACityByItsZipCodeAndSaysWhenNoCityMatches() throws Exception {
        host.start();
        HomeActivity home = App.start();
        // The add screen is reached from the manage screen's search field, as in the first test.
        manageCities(home).getView().findViewById(R.id.et_city_search).performClick();
        App.idleUntil(() -> PlayerScreens.fragment(home, AddCityFragment.class) != null);
        AddCityFragment add = PlayerScreens.fragment(home, AddCityFragment.class);
        EditText search = add.getView().findViewById(R.id.et_add_city);
        View found = add.getView().findViewById(R.id.rv_predictions);
        View none = add.getView().findViewById(R.id.tv_no_results);

        search.setText("29732");
        // 29732 is a whole five-digit zip code, so a look-up runs and finds one city.
        App.idleUntil(() -> App.texts(found).contains("Rock Hill, SC"));
        assertEquals(List.of("Rock Hill, SC"), App.texts(found));
        // not yet a whole zip code: no look-up
        search.setText("2973");
        // The earlier result is cleared when the text is edited down.
        App.idleUntil(() -> App.texts(found).isEmpty());
        assertEquals(List.of(), App.texts(found));
        search.setText("Springfield, IL");
        // A name with no match shows the empty-result text while the prediction list stays empty.
        App.idleUntil(() -> App.texts(none).contains("No matching cities"));
        assertEquals(List.of(), App.texts(found));
        assertEquals(List.of("No matching cities"), App.texts(none));
        // Searching alone saves nothing; the list is still the two seeded cities.
        assertEquals(Arrays.asList("Charlotte, NC", "Concord, NC"), saved(home));
    }

    @Test
    public void addCurrentLocationAddsTheCityWhereTheDeviceIs() throws Exception {
        host.start();
        HomeActivity home = App.start();
        // The fine-location permission is granted first, so adding the current location can read
        // the device location.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.26);
        here.setLongitude(-81.19);
        LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // The simulated fix only has to exist, because the geocoder answer below is fixed whatever
        // the coordinates.
        shadowOf(locationManager).simulateLocation(here);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Gastonia, NC 28052");
        address.setLocality("Gastonia");
        address.setPostalCode("28052");
        // the device's geocoder answers for where it is
        Field geocoder = LocationUtil.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        // LocationUtil.getInstance gives the object that holds the geocoder field; its shadow
        // returns this one address from getFromLocation, which the app turns into Gastonia, NC
        // with zip code 28052.
        shadowOf((Geocoder) geocoder.get(LocationUtil.getInstance(home))).setFromLocation(List.of(address));
        ManageCitiesFragment manage = manageCities(home);

        // location is on: the city where the device is joins the list, and no "location disabled" dialog shows
        manage.getView().findViewById(R.id.btn_add_current).performClick();
        App.idleUntil(() -> PlayerScreens.texts(manage).contains("Gastonia, NC"));
        assertEquals(Arrays.asList("Charlotte, NC", "Concord, NC", "Gastonia, NC"), saved(home));
        // No dialog has been shown at all during this test.
        assertNull(ShadowDialog.getLatestDialog());

        // location is off: a dialog asks to turn it on
        shadowOf(locationManager).setLocationEnabled(false);
        manage.getView().findViewById(R.id.btn_add_current).performClick();
        // The dialog appears on the click itself, with no looper wait, and offers "GO NOW".
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("GO NOW"));
    }

    /** A long press on the row, then a move by dy and a lift. */
    private static void drag(RecyclerView list, View row, int dy) {
        // The row's centre in the RecyclerView's coordinates, since getLeft and getTop are
        // relative to the parent list.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Every event of the gesture carries this down time, so the list sees a single gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the main looper's clock by 800 ms with the finger down, so the long-press delay
        // passes and the row is picked up before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int step = 1; step <= 10; step++) {
            long now = SystemClock.uptimeMillis();
            // Ten moves of a tenth of dy each; for dy = -120 the finger goes -12, -24 and so on
            // down to -120, with 20 ms of looper time after each move for the list to follow.
            list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        long up = SystemClock.uptimeMillis();
        // The lift is at the full offset, where the last move ended.
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y + dy, 0));
        // One second of looper time lets the drop settle and the new order be saved before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
