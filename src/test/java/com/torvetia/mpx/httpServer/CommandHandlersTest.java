/*
 * Calls the proxy's playlist and segment handlers directly with HttpCore request and response
 * objects. The player's original URL points at a MockWebServer playlist. Each test queues origin
 * responses in the order the handlers will fetch them, then checks the paths the origin saw with
 * takeRequest.
 */
package com.torvetia.mpx.httpServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvetia.mpx.mediaplayer.MediaPlayerExtension;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/** The local proxy's handlers, with a MockWebServer as the origin of the stream (playlist at /hls/index.m3u8). */
@RunWith(RobolectricTestRunner.class)
public class CommandHandlersTest {

    /**
     * A short binary body; the tests only compare it byte for byte with what the segment handler
     * returns.
     */
    private static final byte[] SEGMENT = {0x47, 0x40, 0x11, 0x10, 0, 0x42, (byte) 0xf0, 0x25};

    private final MockWebServer origin = new MockWebServer();
    private MediaPlayerExtension player;

    @Before
    public void setUp() throws IOException {
        origin.start();
        player = new MediaPlayerExtension(RuntimeEnvironment.getApplication());
        // Relative playlist entries resolve against /hls/, the folder of this URL.
        player.setOriginalURL(origin.url("/hls/index.m3u8").toString());
    }

    @After
    public void tearDown() throws IOException {
        origin.shutdown();
    }

    /**
     * Runs the handler on a fresh 200 response and an empty context, then copies the entity the
     * handler set into a byte array. If the handler set no entity, getEntity() is null and this
     * throws.
     */
    private static byte[] handle(HttpRequestHandler handler, String path) throws Exception {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        handler.handle(new BasicHttpRequest("GET", path), response, new BasicHttpContext());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        response.getEntity().writeTo(body);
        return body.toByteArray();
    }

    @Test
    public void absoluteSegmentUrlsAreServedThroughTheProxyFromWhereTheyLie() throws Exception {
        String segmentUrl = origin.url("/cdn/a1/seg1.ts").toString();
        // The playlist names its segment by an absolute URL in another folder, /cdn/a1/.
        origin.enqueue(new MockResponse().setBody("#EXTM3U\n#EXTINF:10,\n" + segmentUrl + "\n#EXT-X-ENDLIST\n"));
        origin.enqueue(new MockResponse().setBody(new Buffer().write(SEGMENT)));

        String playlist = new String(handle(new M3U8CommandHandler(player), "/index.m3u8"), StandardCharsets.UTF_8);
        // The absolute URL is cut down to its file name so the player asks the proxy for it, and
        // the player records that the playlist used absolute URLs.
        assertEquals("#EXTM3U\n#EXTINF:10,\nseg1.ts\n#EXT-X-ENDLIST\n", playlist);
        assertTrue(player.isInAbsoluteURL());

        assertArrayEquals(SEGMENT, handle(new TSCommandHandler(player), "/seg1.ts"));
        assertEquals("/hls/index.m3u8", origin.takeRequest().getPath());
        // The request for /seg1.ts went to /cdn/a1/, where the absolute URL pointed, not to /hls/.
        assertEquals("/cdn/a1/seg1.ts", origin.takeRequest().getPath());
    }

    @Test
    public void aPlaylistAndASegmentSentInChunksArriveWhole() throws Exception {
        // Chunks of 8 and 3 bytes: the handlers must read each body to its end to return it whole.
        origin.enqueue(new MockResponse().setChunkedBody("#EXTM3U\n#EXTINF:10,\nseg1.ts\n#EXT-X-ENDLIST\n", 8));
        origin.enqueue(new MockResponse().setChunkedBody(new Buffer().write(SEGMENT), 3));

        assertEquals("#EXTM3U\n#EXTINF:10,\nseg1.ts\n#EXT-X-ENDLIST\n",
                new String(handle(new M3U8CommandHandler(player), "/index.m3u8"), StandardCharsets.UTF_8));
        assertArrayEquals(SEGMENT, handle(new TSCommandHandler(player), "/seg1.ts"));
    }

    @Test
    public void relativeSegmentsAndChildPlaylistsAreFetchedBesideThePlaylist() throws Exception {
        // A master playlist with a single variant at the relative path low/index.m3u8.
        origin.enqueue(new MockResponse().setBody("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8\n"));
        origin.enqueue(new MockResponse().setBody("#EXTM3U\n#EXTINF:10,\nseg1.ts\n"));
        origin.enqueue(new MockResponse().setBody(new Buffer().write(SEGMENT)));

        M3U8CommandHandler playlists = new M3U8CommandHandler(player);
        HttpResponse masterResponse = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        // The response to this first request is not checked; the test only needs the handler to
        // have seen the master playlist.
        playlists.handle(new BasicHttpRequest("GET", "/index.m3u8"), masterResponse, new BasicHttpContext());
        // a master playlist of one stream: the player's next playlist request gets that stream's playlist
        assertEquals("#EXTM3U\n#EXTINF:10,\nseg1.ts\n",
                new String(handle(playlists, "/index.m3u8"), StandardCharsets.UTF_8));

        // The segment path /low/seg1.ts is fetched beside the master playlist, under /hls/.
        assertArrayEquals(SEGMENT, handle(new TSCommandHandler(player), "/low/seg1.ts"));
        assertEquals("/hls/index.m3u8", origin.takeRequest().getPath());
        assertEquals("/hls/low/index.m3u8", origin.takeRequest().getPath());
        assertEquals("/hls/low/seg1.ts", origin.takeRequest().getPath());
    }
}
