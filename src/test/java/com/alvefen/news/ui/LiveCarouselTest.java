/*
 * Checks the Watch Live path: after launch the live carousel holds its streams but stays hidden; a
 * tap on Watch Live shows it; a tap on a stream closes it and hands the stream to the Arc player
 * as a live ArcVideo. Whether the carousel shows is read statically from NavigationPresenter.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvefen.news.R;
import com.alvefen.news.manager.navigation.NavigationPresenter;
import com.alvefen.news.ui.home.CarouselFragment;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.video.VideoListFragment;
import com.mivavik.arcvideo.model.ArcVideo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Watch Live: the live-stream carousel over the screen, and a tapped stream. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LiveCarouselTest {

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void watchLiveShowsTheStreamsAndATappedStreamPlaysAndClosesTheCarousel() throws Exception {
        host.start();
        HomeActivity home = App.start();
        CarouselFragment carousel = PlayerScreens.fragment(home, CarouselFragment.class);
        // Waiting for both stream titles while the carousel is hidden means its later showing
        // comes from the tap, not from loading.
        App.idleUntil(() -> PlayerScreens.texts(carousel).size() == 2 && !NavigationPresenter.isCarouselShowing());

        PlayerScreens.tap(home.findViewById(R.id.callToAction), "Watch Live");
        App.idleUntil(NavigationPresenter::isCarouselShowing);
        assertTrue(NavigationPresenter.isCarouselShowing());
        assertEquals(Arrays.asList("Eyewitness News Live", "Weather Radar Live"), PlayerScreens.texts(carousel));

        PlayerScreens.tap(carousel.getView(), "Weather Radar Live");
        App.idleUntil(() -> PlayerScreens.player(home).getMedia() instanceof ArcVideo);
        assertFalse(NavigationPresenter.isCarouselShowing());
        // the stream plays in the video list, live, with the live pre-roll
        assertTrue(PlayerScreens.texts(PlayerScreens.fragment(home, VideoListFragment.class)).contains("Weather Radar Live"));
        ArcVideo stream = (ArcVideo) PlayerScreens.player(home).getMedia();
        // The live stream's id is its URL, and the player takes the live pre-roll, not the
        // ordinary one.
        assertEquals("http://localhost/news/l2", stream.getId());
        assertTrue(stream.isLive());
        assertEquals("http://localhost/ads/preroll_live.xml", PlayerScreens.player(home).getConfig().getAdConfigUrl());
    }
}
