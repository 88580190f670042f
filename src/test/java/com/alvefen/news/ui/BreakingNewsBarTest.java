/*
 * Drives the home screen's breaking-news bar against the CMS host. One test taps a headline and
 * expects its story page. The other serves a breaking item whose text carries a newsapp deep link,
 * and expects the linked story instead of the item itself.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertTrue;

import com.alvefen.news.R;
import com.alvefen.news.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The breaking-news bar: the breaking_news navigation's feed items, counted "n/m"; a tap opens the story. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BreakingNewsBarTest {

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void aTapOpensTheStory() throws Exception {
        host.start();
        HomeActivity home = App.start();

        List<String> bar = App.texts(home, R.id.bn_layout);
        assertTrue(bar.toString(), bar.containsAll(List.of("Road closed after water main break downtown", "Severe thunderstorm warning until 9 PM")));
        // The counter's first number depends on which item the bar shows when it is read, so
        // either "1/2" or "2/2" passes.
        assertTrue(bar.toString(), bar.get(bar.size() - 1).matches("[12]/2"));

        Screens.tap(home.findViewById(R.id.bn_layout), "Severe thunderstorm warning until 9 PM");
        assertTrue(App.texts(Screens.awaitPage(home).getView()).contains("Severe thunderstorm warning until 9 PM"));
    }

    @Test
    public void anItemCarryingADeepLinkOpensTheLinkedStory() throws Exception {
        // The two strings are the item's text before and after the change; the new text carries a
        // deep link to story t1.
        host.start(Screens.content("feeds/breaking_alerts.json", "Road closed after water main break downtown. More details",
                "Detour: newsapp://deeplink/?storyID=t1 More details"));
        HomeActivity home = App.start();

        Screens.tap(home.findViewById(R.id.bn_layout), "Road closed after water main break downtown");

        // The page shows t1's story, the same one DeepLinkTest opens through storyID=t1, and not
        // the tapped item's own text.
        assertTrue(App.texts(Screens.awaitPage(home).getView()).contains("City council approves new light rail line"));
    }
}
