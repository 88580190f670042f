/*
 * Feeds deep-link intents to SplashActivity.doDeepLinkFromIntent and reads the sticky events it
 * posts on the default EventBus. A story link yields a StartDeepLinkStoryEvent whose intent
 * carries the storyID query parameter. A web link yields a DeepLinkWebViewSelection carrying the
 * page URL. No host or activity is started; every result is read straight from the bus.
 */
package com.alvefen.news.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.alvefen.news.events.DeepLinkWebViewSelection;
import com.alvefen.news.events.StartDeepLinkStoryEvent;
import com.alvefen.news.ui.App;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which deep links become the story event that HomeFragment reads the story id from. */
@RunWith(RobolectricTestRunner.class)
public class SplashDeepLinkTest {

    @Before
    public void setUp() throws ReflectiveOperationException {
        App.reset(); // no screen of an earlier test in this JVM takes the events
    }

    private static String storyIdHandedOn(String link) {
        // Clears sticky events so the event read below comes from this call, not from an earlier
        // link.
        EventBus.getDefault().removeAllStickyEvents();
        SplashActivity.doDeepLinkFromIntent(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        StartDeepLinkStoryEvent event = EventBus.getDefault().getStickyEvent(StartDeepLinkStoryEvent.class);
        return event == null ? null : event.getIntent().getData().getQueryParameter("storyID");
    }

    @Test
    public void aLinkWithAStoryIdOpensThatStoryWhateverItsPath() {
        assertEquals("t1", storyIdHandedOn("newsapp://deeplink?storyID=t1"));
        assertEquals("t2", storyIdHandedOn("newsapp://deeplink/?storyID=t2"));
        assertEquals("t3", storyIdHandedOn("newsapp://deeplink/story?storyID=t3"));
    }

    @Test
    public void otherLinksOpenNoStory() {
        // No storyID, so no story event is posted.
        assertNull(storyIdHandedOn("newsapp://deeplink/story"));
        // A story id under a different scheme is not treated as a story link.
        assertNull(storyIdHandedOn("https://deeplink/story?storyID=t1"));
        assertNull(storyIdHandedOn("newsapp://deeplink/web?url=http://localhost/pages/about.html"));
        // Read after the web link, which posts the page from its url parameter instead of a story.
        assertEquals("http://localhost/pages/about.html", EventBus.getDefault().getStickyEvent(DeepLinkWebViewSelection.class).getUrl());
    }
}
