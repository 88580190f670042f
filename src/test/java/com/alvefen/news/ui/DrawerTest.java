/*
 * Opens drawer items and checks the screen each one opens. A story feed opens a section list whose
 * pull to refresh fetches the feed again from the host. The other items open a web page, a
 * schedule list, a radar image and a mail intent for a tip. The first test runs on a copy of the
 * content, so it can rewrite a feed during the test without affecting other tests.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvefen.news.R;
import com.alvefen.news.ui.gallery.ImageFragment;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.sublist.ScheduleListFragment;
import com.alvefen.news.ui.sublist.SubCategoryListFragment;
import com.alvefen.news.ui.web.WebFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

/** The drawer: its sections, and an item opening the screen of its data source's type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DrawerTest {

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void aStoryFeedItemOpensTheSectionList() throws Exception {
        // A copy is used because the top-stories feed file is rewritten below.
        Path content = App.copyContent();
        host.start(content.toFile());
        HomeActivity home = App.start();

        assertEquals(Arrays.asList("News", "Top Stories", "Local News", "National", "Sports", "Weather", "Video", "More"),
                Screens.openDrawer(home));
        Screens.drawer(home, "News", "Top Stories");
        SubCategoryListFragment list = Screens.await(home, SubCategoryListFragment.class);

        // The section's header comes first as "== TOP STORIES", followed by the feed's stories in
        // order.
        assertEquals(Arrays.asList("== TOP STORIES", "City council approves new light rail line",
                "Crews clear overnight storm damage across the county", "High school team wins state championship",
                "Holiday lights festival opens this weekend"), Screens.rows(list));

        // a pull to refresh shows the feed's new answer
        Files.writeString(content.resolve("feeds/top_stories.json"), Files.readString(content.resolve("feeds/top_stories.json"))
                .replace("Holiday lights festival opens this weekend", "Holiday lights festival opens tonight"));
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, instead of performing a pull gesture.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(list.getView().findViewById(R.id.activity_main_swipe_refresh_layout))).onRefresh();
        // The refresh answers asynchronously, so the test waits until the rewritten title shows.
        App.idleUntil(() -> App.texts(list.getView()).contains("Holiday lights festival opens tonight"));
        // Index 4 is the fourth story after the header, the one whose title was changed.
        assertEquals("Holiday lights festival opens tonight", Screens.rows(list).get(4));
    }

    @Test
    public void theOtherTypesOpenTheirScreens() throws Exception {
        host.start();
        HomeActivity home = App.start();

        Screens.drawer(home, "More", "About Us");
        App.idleUntil(() -> Screens.top(home) instanceof WebFragment);
        WebView page = Screens.top(home).getView().findViewById(R.id.webPage);
        // Only the start is compared, so anything after the page's path still passes.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("http://localhost/pages/about.html"));

        Screens.drawer(home, "More", "TV Schedule");
        ScheduleListFragment schedule = Screens.await(home, ScheduleListFragment.class);
        assertTrue(App.texts(schedule.getView()).contains("4:30 AM - 7:00 AM"));

        Screens.drawer(home, "Weather", "Radar");
        App.idleUntil(() -> Screens.top(home) instanceof ImageFragment);
        // The image fragment gets its URL in the "param1" argument, read straight from its
        // arguments.
        assertEquals("http://localhost/images/radar.png", Screens.top(home).getArguments().getString("param1"));

        Screens.drawer(home, "More", "Send a Tip");
        // The tip starts its activity from the application context, so the application's shadow is
        // checked, not the home activity's.
        App.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, so the mail
        // intent is unwrapped before its fields are checked.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"newsroom@localhost"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("News tip", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
