package com.alvefen.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvefen.news.R;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.video.VideoListFragment;
import com.mivavik.arcvideo.model.ArcVideo;
import com.mivavik.arcvideo.model.ArcVideoStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The Video tab: the video list by category, and a tapped video played by URL, by Arc UUID or live. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VideoListTest {

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void theVideoListPlaysATappedVideoByUrlByUuidOrLive() throws Exception {
        host.start();
        // Runs before App.start, so the app's first video API call already goes to localhost.
        PlayerScreens.pointVideoApiAtHost();
        HomeActivity home = App.start();

        PlayerScreens.tap(home.findViewById(R.id.callToAction), "Video");
        App.idleUntil(() -> PlayerScreens.player(home).getMedia() instanceof ArcVideo);

        VideoListFragment list = PlayerScreens.fragment(home, VideoListFragment.class);
        List<String> rows = PlayerScreens.texts(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("LIVE", "Eyewitness News Live", "Weather Radar Live",
                "LATEST VIDEO", "Morning forecast: sunny and mild", "Traffic update: I-77 lanes reopen")));
        // The LIVE section comes before LATEST VIDEO in the list.
        assertTrue(rows.toString(), rows.indexOf("LIVE") < rows.indexOf("LATEST VIDEO"));
        // the list opens on its data source's row and plays the first video there, by the URL the feed gives
        ArcVideo first = (ArcVideo) PlayerScreens.player(home).getMedia();
        assertEquals("http://localhost/video/v1.mp4", first.getId());
        assertEquals("http://localhost/ads/preroll.xml", PlayerScreens.player(home).getConfig().getAdConfigUrl());

        // videos the feed names by their Arc UUIDs: the Arc video API's answer for each plays
        for (String[] video : new String[][]{{"Traffic update: I-77 lanes reopen", "http://localhost/video/v2/master.m3u8"},
                {"Meet the new zoo residents", "http://localhost/video/v3/master.m3u8"}}) {
            PlayerScreens.tap(list.getView(), video[0]);
            // The URL comparison is needed because on the second pass the player still holds the
            // first UUID video, which is also an ArcVideoStream.
            App.idleUntil(() -> PlayerScreens.player(home).getMedia() instanceof ArcVideoStream
                    && video[1].equals(((ArcVideoStream) PlayerScreens.player(home).getMedia()).getStreams().get(0).getUrl()));
            ArcVideoStream stream = (ArcVideoStream) PlayerScreens.player(home).getMedia();
            assertEquals(video[1], stream.getStreams().get(0).getUrl());
            // Each tapped video must be playing, not only loaded.
            assertTrue(PlayerScreens.player(home).isPlaying());
        }

        // a live stream takes the live pre-roll
        PlayerScreens.tap(list.getView(), "Weather Radar Live");
        // isLive separates the live stream from the non-live ArcVideo played first.
        App.idleUntil(() -> PlayerScreens.player(home).getMedia() instanceof ArcVideo && ((ArcVideo) PlayerScreens.player(home).getMedia()).isLive());
        assertEquals("http://localhost/news/l2", ((ArcVideo) PlayerScreens.player(home).getMedia()).getId());
        assertEquals("http://localhost/ads/preroll_live.xml", PlayerScreens.player(home).getConfig().getAdConfigUrl());
    }
}
