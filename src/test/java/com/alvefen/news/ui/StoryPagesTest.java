/*
 * Follows a list row into the story pager and checks the page's headline, byline and body, a left
 * swipe to the next story, and sharing of the story now shown. The second test edits a data source
 * so a section's feed is a single story and checks that the pager opens directly.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.alvefen.news.R;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.pager.PagerFragment;
import com.alvefen.news.ui.sublist.SubCategoryListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A section list's row opens the story pages at that story; they swipe and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StoryPagesTest {

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void aRowOpensTheStoryPagesAtThatStory() throws Exception {
        host.start();
        HomeActivity home = App.start();
        Screens.drawer(home, "News", "Top Stories");
        SubCategoryListFragment list = Screens.await(home, SubCategoryListFragment.class);

        Screens.tap(list.getView(), "High school team wins state championship");
        Fragment page = Screens.awaitPage(home);

        // The first text is skipped; the second and third are the headline and the byline.
        assertEquals(Arrays.asList("High school team wins state championship", "By Newsroom Staff"),
                App.texts(page.getView()).subList(1, 3));
        WebView body = page.getView().findViewById(R.id.story_web_view);
        // The body reaches the WebView as HTML through loadDataWithBaseURL, whose last call
        // Robolectric's shadow records.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("<p>High school team wins state championship. More details"));
        assertEquals(1, ((ViewPager) page.getView().findViewById(R.id.mmc_pager)).getAdapter().getCount());

        // The swipe goes to the top screen's story pager, not to the page, so the pager moves on
        // to the next story.
        Screens.swipeLeft(Screens.top(home).getView().findViewById(R.id.storyViewPager));
        App.idleUntil(() -> App.texts(Screens.page(home).getView()).contains("Holiday lights festival opens this weekend"));
        assertTrue(App.texts(Screens.page(home).getView()).contains("Holiday lights festival opens this weekend"));

        home.findViewById(R.id.shareImageView).performClick();
        // The started activity carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser does;
        // its text begins with the swiped-to story's headline, a blank line and its link.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Share from Alvefen News App", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Holiday lights festival opens this weekend\n\nhttp://localhost/news/t4"));
    }

    @Test
    public void aFeedOfOneStoryGoesStraightToIt() throws Exception {
        // Sports now points at one story file instead of its list feed.
        host.start(Screens.content("config/data_sources.json", "\"path\": \"sports.json\"", "\"path\": \"story/t1.json\""));
        HomeActivity home = App.start();

        Screens.drawer(home, "News", "Sports");
        Fragment page = Screens.awaitPage(home);

        assertTrue(Screens.top(home) instanceof PagerFragment);
        assertTrue(App.texts(page.getView()).contains("City council approves new light rail line"));
        // No StoryLoaderFragment is left under that tag once the pager is on top.
        assertTrue(home.getFragmentManager().findFragmentByTag("StoryLoaderFragment") == null);
    }
}
