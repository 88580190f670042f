package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Serves the feeds under src/test/resources/cms on http://localhost/ (port 80: feed URLs lose their port).
 * A request path names the resource "cms" + path; a path that does not end in ".json" loses a trailing "/" and
 * gets ".json". Paths under /down/ answer 500, missing resources 404.
 */
public class FeedServer extends Dispatcher {

    public final MockWebServer server = new MockWebServer();

    public FeedServer start() throws IOException {
        server.setDispatcher(this);
        // Binding fails while anything else holds port 80, so every start needs a matching stop
        // before the next test starts one.
        server.start(InetAddress.getByName("localhost"), 80);
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public RecordedRequest takeRequest() throws InterruptedException {
        // Returns null if no request arrives within 5 s, so a caller that dereferences the result
        // fails with a NullPointerException instead of hanging.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/down/")) {
            return new MockResponse().setResponseCode(500);
        }
        if (!path.endsWith(".json")) {
            // Example: "/feeds/gallery/mg2/" becomes "/feeds/gallery/mg2.json", while
            // "/feeds/arc.json" is kept as is. The query string is not part of encodedPath, so it
            // never changes which resource is served.
            path = path.replaceAll("/$", "") + ".json";
        }
        InputStream in = getClass().getClassLoader().getResourceAsStream("cms" + path);
        if (in == null) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return new MockResponse().setBody(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    /** Reads a test resource as the app's Gson would. */
    public static <T> T read(String resource, Class<T> type) {
        // A missing resource gives a null stream, and the reader then throws.
        InputStream in = FeedServer.class.getClassLoader().getResourceAsStream(resource);
        return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
    }

    /** Gives the app the data sources of cms/feeds/data_sources.json. */
    public static void useFeedDataSources() {
        // This replaces the ConfigurationManager singleton, so it must run before the code under
        // test first reads its data sources.
        ConfigurationManager.setInstance(new ConfigurationManager())
                .setDataSourceModel(read("cms/feeds/data_sources.json", DataSourceModel.class));
    }
}
