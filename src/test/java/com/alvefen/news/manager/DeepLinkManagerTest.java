/*
 * Asks DeepLinkManager for story a42 and checks the sticky DeepLinkStoryEvent it posts, fed by
 * FeedServer with the data sources of cms/feeds/data_sources.json. Because the event arrives after
 * an asynchronous request, the test idles the main looper and polls for it.
 */
package com.alvefen.news.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvefen.cms.service.FeedServer;
import com.alvefen.news.events.DeepLinkStoryEvent;
import com.alvefen.news.manager.deeplinking.DeepLinkManager;
import com.alvefen.news.ui.App;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkManagerTest {

    private final FeedServer feedServer = new FeedServer();

    @Before
    public void setUp() throws Exception {
        App.reset(); // no screen or singleton of an earlier test takes part
        // Cleared so that a DeepLinkStoryEvent from another test can't end the wait at once.
        EventBus.getDefault().removeAllStickyEvents();
        FeedServer.useFeedDataSources();
        feedServer.start();
    }

    @After
    public void tearDown() throws IOException {
        feedServer.stop();
    }

    @Test
    public void aStoryIdBecomesTheStorysCoreItem() throws InterruptedException {
        DeepLinkManager.getInstance().getDeepLinkStory("a42");

        DeepLinkStoryEvent event = null;
        // Ends as soon as the event is sticky, or after 1000 rounds of 10 ms (about ten seconds)
        // with event still null.
        for (int i = 0; i < 1000 && event == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            event = EventBus.getDefault().getStickyEvent(DeepLinkStoryEvent.class);
            Thread.sleep(10);
        }

        assertNotNull(event);
        // The story is fetched by its id, under /feeds/story/.
        assertEquals("/feeds/story/a42", feedServer.takeRequest().getPath());
        assertEquals("Deep linked story", event.getCoreItems().get(0).getTitle());
        assertEquals("http://localhost/news/a42", event.getCoreItems().get(0).getLink());
    }
}
