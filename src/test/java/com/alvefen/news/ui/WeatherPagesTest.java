/*
 * Checks the weather pager and the extended forecast against the host's weather answers. The
 * default time zone is fixed to America/New_York around each test, so the times shown do not
 * depend on the machine running them. Two tests work on a copy of the content from
 * App.copyContent. They rewrite a city's weather file after the app has loaded it, then call
 * WeatherManager.refreshWeatherModels, and a wait for the new temperature shows the pages were
 * rebuilt. The seeded cities, Charlotte (28202) and Concord (28025), give the pager its two pages.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alvefen.news.R;
import com.alvefen.news.manager.WeatherManager;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.pager.PagerFragment;
import com.alvefen.news.ui.weather.ExtendedForecastFragment;
import com.alvefen.news.ui.weather.HourlyWeatherFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** The weather pager (a daily and an hourly page for each saved city), its refresh, and the extended forecast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WeatherPagesTest {

    /**
     * Its after() stops the host and clears the singletons, WeatherManager's among them, so no
     * weather state passes between tests.
     */
    @Rule
    public final App.Host host = new App.Host();
    /**
     * The machine's own zone, kept so that tearDown can put it back.
     */
    private TimeZone timeZone;

    @Before
    public void setUp() {
        // a device in Charlotte
        timeZone = TimeZone.getDefault();
        // TimeZone.setDefault changes the zone for the whole JVM.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void tearDown() {
        // Restores the zone so that later tests in the same JVM are not run in New York time.
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void theWeatherPagerShowsEachSavedCityDailyAndHourlyAndFollowsARefresh() throws Exception {
        Path content = App.copyContent();
        // the second city's local times carry an offset east of UTC: its hours show all the same
        Files.writeString(content.resolve("weather/28025.json"),
                Files.readString(content.resolve("weather/28025.json")).replace("-0500", "+0100"));
        // The copy is served instead of CmsHost.CONTENT, so editing it touches no other test's
        // data.
        host.start(content.toFile());
        HomeActivity home = App.start();

        PlayerScreens.tap(home.findViewById(R.id.callToAction), "Weather");
        // "07:22 AM" is Charlotte's sunrise as shown in New York time, so its appearance means the
        // first daily page has rendered.
        App.idleUntil(() -> PlayerScreens.texts(PlayerScreens.fragment(home, PagerFragment.class)).contains("07:22 AM"));
        PagerFragment pager = PlayerScreens.fragment(home, PagerFragment.class);
        ViewPager pages = pager.getView().findViewById(R.id.storyViewPager);
        // One page for each of the two seeded cities.
        assertEquals(2, pages.getAdapter().getCount());
        List<String> daily = PlayerScreens.texts(pager);
        assertTrue(daily.toString(), daily.containsAll(Arrays.asList("Charlotte, NC", "58°", "Mostly Sunny", "Feels Like: 56°",
                "Humidity", "51%", "Wind", "7 MPH NW", "Sunrise", "07:22 AM", "Sunset", "05:13 PM",
                "FRI", "Mostly Cloudy", "57°", "/ 41°", "TUE")));

        pages.setCurrentItem(1, false);     // away and back: the page loads again and shows each day once
        pages.setCurrentItem(0, false);
        // Reads the day list of the pager's first child view.
        List<String> days = App.texts(pages.getChildAt(0).findViewById(R.id.weather_summary_list));
        // "FRI" once means the reload replaced the day rows; twice would mean it appended them.
        assertEquals(days.toString(), 1, Collections.frequency(days, "FRI"));

        // A smooth scroll to Concord's page, so the wait below is needed before reading it.
        pages.setCurrentItem(1);
        App.idleUntil(() -> PlayerScreens.texts(pager).contains("Concord, NC"));

        // Switches the current city's page to its hourly view.
        PlayerScreens.tap(pager.getView(), "Hourly");
        App.idleUntil(() -> PlayerScreens.texts(PlayerScreens.fragment(home, HourlyWeatherFragment.class)).contains("1 PM"));
        List<String> hourly = PlayerScreens.texts(PlayerScreens.fragment(home, HourlyWeatherFragment.class));
        assertTrue(hourly.toString(), hourly.containsAll(Arrays.asList("Concord, NC", "Time", "1 PM", "58°", "51%", "2 PM", "Friday,  12/11", "12 AM")));
        // The first hour comes right after the four texts that start at the "Time" header; for
        // example, if "1 PM" is at index 10, "Time" must be at index 6.
        assertEquals("Time", hourly.get(hourly.indexOf("1 PM") - 4));

        // new answers come in on the app's refresh: the pages are made again from them
        Files.writeString(content.resolve("weather/28202.json"),
                Files.readString(content.resolve("weather/28202.json")).replace("\"temp\": 58", "\"temp\": 61"));
        // The refresh makes the app fetch again, and the wait below shows the pager was rebuilt
        // from the new answer.
        WeatherManager.getInstance(home).refreshWeatherModels();
        App.idleUntil(() -> PlayerScreens.texts(pager).contains("61°"));
        List<String> refreshed = PlayerScreens.texts(pager);
        assertTrue(refreshed.toString(), refreshed.containsAll(Arrays.asList("Charlotte, NC", "61°", "Sunrise")));
    }

    @Test
    public void theWeatherPagesAreMadeAgainWithTheScreenAndStillFollowARefresh() throws Exception {
        // A copy, because this test rewrites a weather file after the app has loaded it.
        Path content = App.copyContent();
        host.start(content.toFile());
        HomeActivity home = App.start();
        PlayerScreens.tap(home.findViewById(R.id.callToAction), "Weather");
        App.idleUntil(() -> PlayerScreens.texts(PlayerScreens.fragment(home, PagerFragment.class)).contains("Sunrise"));
        PlayerScreens.tap(PlayerScreens.fragment(home, PagerFragment.class).getView(), "Hourly");
        App.idleUntil(() -> PlayerScreens.texts(PlayerScreens.fragment(home, HourlyWeatherFragment.class)).contains("Time"));

        // the system makes the screen again (a dark mode switch, say): its fragments come back from their arguments
        HomeActivity again = App.home.recreate().get();
        // The wait is on the pager of the recreated activity, since the earlier fragments are
        // destroyed.
        App.idleUntil(() -> PlayerScreens.texts(PlayerScreens.fragment(again, PagerFragment.class)).contains("Concord, NC"));
        PagerFragment pager = PlayerScreens.fragment(again, PagerFragment.class);
        assertTrue(PlayerScreens.texts(pager).toString(), PlayerScreens.texts(pager).containsAll(Arrays.asList("Charlotte, NC", "Concord, NC")));

        Files.writeString(content.resolve("weather/28202.json"),
                Files.readString(content.resolve("weather/28202.json")).replace("\"temp\": 58", "\"temp\": 61"));
        // The refresh is asked of the WeatherManager instance, and the wait is on the recreated
        // pager, so it checks that the new fragments still take refreshes.
        WeatherManager.getInstance(again).refreshWeatherModels();
        App.idleUntil(() -> PlayerScreens.texts(pager).contains("61°"));
        assertTrue(PlayerScreens.texts(pager).toString(), PlayerScreens.texts(pager).containsAll(Arrays.asList("Charlotte, NC", "61°", "Sunrise")));
    }

    @Test
    public void theExtendedForecastShowsSevenDays() throws Exception {
        host.start();
        HomeActivity home = App.start();

        // The forecast screen is opened from the navigation drawer, not from the weather pager.
        PlayerScreens.tap(home.findViewById(R.id.navigation_drawer), "Extended Forecast");
        // The fragment is added first and filled later, so the wait needs it to exist and to show
        // text.
        App.idleUntil(() -> PlayerScreens.fragment(home, ExtendedForecastFragment.class) != null
                && !PlayerScreens.texts(PlayerScreens.fragment(home, ExtendedForecastFragment.class)).isEmpty());

        ExtendedForecastFragment forecast = PlayerScreens.fragment(home, ExtendedForecastFragment.class);
        ListView days = forecast.getView().findViewById(android.R.id.list);
        // The adapter holds seven days, each row one day of the forecast.
        assertEquals(7, days.getAdapter().getCount());
        List<String> shown = PlayerScreens.texts(forecast);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Thursday", "High: 60°", "Low: 38°", "Mostly sunny. High 60.", "Friday")));
    }
}
