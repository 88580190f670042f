/*
 * Opens the app tour from Settings and checks that it renders the onboarding model. The tour has
 * pager pages, a page counter, and a Next button that reads "Done" on the last page and closes the
 * tour, as Skip does. The tour is looked up in full_screen_container, and a null there means it
 * has closed. The second test rewrites config/onboarding.json in a content copy before the host
 * starts.
 */
package com.alvefen.news.ui.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Fragment;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alvefen.news.R;
import com.alvefen.news.ui.App;
import com.alvefen.news.ui.SettingsScreens;
import com.alvefen.news.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** The app tour, opened from the settings screen's "App tour" (NavigateToOnBoardingEvent). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OnBoardingPagerTest {

    @Rule
    public final App.Host host = new App.Host();
    /**
     * Set by openTour and read by tourShown, so openTour has to run before any check.
     */
    private HomeActivity home;


    @Test
    public void theTourShowsAPageForEachItemOfTheOnboardingModel() throws Exception {
        host.start();
        View tour = openTour();
        ViewPager pager = tour.findViewById(R.id.onboarding_pager);

        // The texts are collected from every page of the pager, so both pages' titles appear in
        // one list.
        assertEquals(Arrays.asList("Welcome", "Local news first", "Welcome", "Weather where you are"), App.texts(pager));
        // The counter reads current over total, for example "1 / 2" on the first of two pages.
        assertEquals(Arrays.asList("1 / 2", "Next"), controls(tour));
        tour.findViewById(R.id.onboarding_next).performClick();
        App.idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(Arrays.asList("2 / 2", "Done"), controls(tour));
        // On the last page the same button ends the tour instead of paging.
        tour.findViewById(R.id.onboarding_next).performClick();
        App.idleUntil(() -> tourShown() == null);
        assertNull(tourShown());
    }

    @Test
    public void aSectionWithoutItemsIsOnePageWithItsTitleAndSkipEndsTheTour() throws Exception {
        Path content = App.copyContent();
        // A single section whose items list is empty.
        Files.writeString(content.resolve("config/onboarding.json"), "{\"sections\": [{\"title\": \"Welcome\", \"items\": []}]}");
        host.start(content.toFile());
        View tour = openTour();

        // The empty section still makes one page, showing only its title.
        assertEquals(Arrays.asList("Welcome"), App.texts(tour.findViewById(R.id.onboarding_pager)));
        assertEquals(Arrays.asList("1 / 1", "Done"), controls(tour));
        tour.findViewById(R.id.onboarding_skip).performClick();
        App.idleUntil(() -> tourShown() == null);
        assertNull(tourShown());
    }

    private View openTour() throws Exception {
        home = App.start();
        Fragment settings = SettingsScreens.openDrawerItem(home, "More", "Settings");
        SettingsScreens.tapPreference(home, settings, "onboarding");
        // The fragment can exist before its view does, so both conditions are awaited before the
        // view is returned.
        App.idleUntil(() -> tourShown() != null && tourShown().getView() != null);
        return tourShown().getView();
    }

    private Fragment tourShown() {
        return home.getFragmentManager().findFragmentById(R.id.full_screen_container);
    }

    /**
     * Pairs the first text of the page counter with the first text of the next button.
     */
    private static java.util.List<String> controls(View tour) {
        return Arrays.asList(App.texts(tour.findViewById(R.id.onboarding_page_count)).get(0),
                App.texts(tour.findViewById(R.id.onboarding_next)).get(0));
    }
}
