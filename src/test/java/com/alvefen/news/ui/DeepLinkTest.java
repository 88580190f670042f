/*
 * Checks that a deep link delivered to the splash opens its story on the home screen, and that
 * tapping a related story on that page opens the next one. The link reaches App.splash only after
 * startSplash has returned the home intent. The home activity is then built from that intent. Both
 * pages are read from the fragment Screens reports as the current page.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

import com.alvefen.news.ui.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A deep link's story id opens that story, fetched through story_deep_link_feed; so does a related-story tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeepLinkTest {

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void aDeepLinkOpensItsStoryAndARelatedStoryTapTheNext() throws Exception {
        host.start();
        Intent home = App.startSplash();
        // newIntent delivers the link to the running splash, after it has already started home, as
        // a link opened while the app runs would arrive.
        App.splash.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("newsapp://deeplink?storyID=t1")));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();

        Fragment page = Screens.awaitPage(activity);
        // subList(1, 5) compares texts 1 to 4, leaving out the page's first text.
        assertEquals(Arrays.asList("City council approves new light rail line", "By Newsroom Staff", "Related Stories",
                "Light rail: what the new line means for commuters"), App.texts(page.getView()).subList(1, 5));

        Screens.tap(page.getView(), "Light rail: what the new line means for commuters");
        // Waits for a different page whose view exists and shows the related story's byline, so
        // the old page's texts are not read by mistake.
        App.idleUntil(() -> Screens.page(activity) != page && Screens.page(activity).getView() != null
                && App.texts(Screens.page(activity).getView()).contains("By Transit Desk"));
        // the related story's two images show in its media carousel
        assertEquals(Arrays.asList("1/2", "Light rail: what the new line means for commuters", "By Transit Desk"),
                App.texts(Screens.page(activity).getView()));
    }
}
