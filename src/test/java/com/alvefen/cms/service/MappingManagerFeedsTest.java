/*
 * Drives MappingManager against FeedServer, which serves the JSON feeds of the test resources on
 * localhost port 80. For each data source type it checks how the feed becomes a CoreItem list and
 * which request is sent. setUp first installs a ConfigurationManager holding
 * cms/feeds/data_sources.json, so identifiers such as arc_news resolve to this server, and only
 * then starts the server. await makes each Observable blocking with a ten-second timeout.
 * nextRequestUrl takes the recorded requests in arrival order, so each test has to take them in
 * the order the mapper sends them. Later tests cover gallery images and videos fetched per item, a
 * 500 answer, header and ad insertion into section lists, and breaking news.
 */
package com.alvefen.cms.service;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvefen.cms.entity.config.NavigationModel;
import com.alvefen.cms.entity.config.SponsoredContentModel;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.service.medley.MedleyAPIMapper;
import com.alvefen.news.entities.breaking_news.BreakingNewsResponse;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;
import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class MappingManagerFeedsTest {

    /**
     * Bound to port 80 on start, so tearDown has to stop it before the next test can start
     * another.
     */
    private final FeedServer feeds = new FeedServer();
    private final MappingManager mappingManager = MappingManager.getInstance();

    @Before
    public void setUp() throws IOException {
        FeedServer.useFeedDataSources();
        feeds.start();
    }

    @After
    public void tearDown() throws IOException {
        feeds.stop();
    }

    /**
     * Expects exactly one emission: single() fails on none or on more than one, and timeout ends a
     * feed that never answers with an error after ten seconds.
     */
    private static <T> T await(Observable<T> observable) {
        return observable.timeout(10, TimeUnit.SECONDS).toBlocking().single();
    }

    /**
     * Applies field to each item in order, so a whole list can be compared with a single asList.
     */
    private static <T> List<String> each(List<T> items, Function<T, String> field) {
        List<String> values = new ArrayList<>();
        for (T item : items) {
            values.add(field.apply(item));
        }
        return values;
    }

    /**
     * Waits up to five seconds for the next recorded request; if none arrives takeRequest yields
     * null and the test fails here.
     */
    private HttpUrl nextRequestUrl() throws InterruptedException {
        return feeds.takeRequest().getRequestUrl();
    }

    @Test
    public void arcFeedBecomesCoreItems() throws InterruptedException {
        // The count 5 shows up below in both nbRows and query.
        List<CoreItem> items = await(mappingManager.getCoreItems("arc_news", 5));

        assertEquals(asList("Arc one", "Arc two", "Arc three"), each(items, CoreItem::getTitle));
        assertEquals(asList("http://arc.test/one", "http://arc.test/two", "http://arc.test/three"), each(items, CoreItem::getLink));
        assertEquals(asList("http://img.test/a1.jpg", "http://img.test/a2.jpg"), each(items.subList(0, 2), item -> item.getImages().get(0).getUrl()));
        assertEquals(asList("story", "photo_gallery", "story"), each(items, CoreItem::getItem_class));
        assertEquals("arc", items.get(0).getDatasource_source());

        HttpUrl url = nextRequestUrl();
        assertEquals("/feeds/arc.json", url.encodedPath());
        assertEquals("5", url.queryParameter("nbRows"));
        assertEquals("5", url.queryParameter("query")); // the data source's numeric "query=10" takes the count
        assertEquals("news", url.queryParameter("section"));
    }

    @Test
    public void methodeFeedBecomesCoreItems() throws InterruptedException {
        // Here the second argument is a section name: it reaches the request lower-cased as
        // section=sports, and the second item carries it unchanged as extra menu_name.
        List<CoreItem> items = await(mappingManager.getCoreItems("methode_news", "Sports"));

        assertEquals(asList("Methode one", "Methode two"), each(items, CoreItem::getTitle));
        assertEquals(asList("http://methode.test/one", "http://methode.test/two"), each(items, CoreItem::getLink));
        assertEquals(asList("http://img.test/e1.jpg", "http://img.test/e2.jpg"), each(items, item -> item.getImages().get(0).getUrl()));
        assertEquals(asList("story", "video"), each(items, CoreItem::getItem_class));
        assertEquals("Sports", items.get(1).getExtra().get("menu_name"));

        HttpUrl url = nextRequestUrl();
        assertEquals("/feeds/methode.json", url.encodedPath());
        assertEquals("sports", url.queryParameter("section"));
    }

    @Test
    public void medleyFeedBecomesCoreItemsWithGalleryImagesAndVideos() throws InterruptedException {
        List<CoreItem> items = await(mappingManager.getCoreItems("medley_news", 5));

        assertEquals(asList("Medley one", "Medley two"), each(items, CoreItem::getTitle));
        assertEquals(asList("http://medley.test/one", "http://medley.test/two"), each(items, CoreItem::getLink));
        assertEquals(asList("http://img.test/m1.jpg", "http://img.test/m2.jpg"), each(items, item -> item.getImages().get(0).getUrl()));
        assertEquals(asList("story", "photo_gallery"), each(items, CoreItem::getItem_class));
        HttpUrl url = nextRequestUrl();
        assertEquals("/feeds/medley.json", url.encodedPath());
        assertEquals("5", url.queryParameter("count"));
        assertEquals("news", url.queryParameter("section"));

        // The second item's gallery images come from a separate request, to /feeds/gallery/mg2/,
        // checked after the images arrive.
        assertTrue(items.get(1).getShouldGetImages());
        List<CoreImage> images = await(mappingManager.getCoreImages(items.get(1), null));
        assertEquals(asList("http://img.test/g1.jpg", "http://img.test/g2.jpg"), each(images, CoreImage::getUrl));
        assertEquals(asList("First", "Second"), each(images, CoreImage::getCaption));
        assertEquals("/feeds/gallery/mg2/", nextRequestUrl().encodedPath());

        // the Brightcove token URL comes from the mappers' shared MappingManagerConfig
        new MedleyAPIMapper().newInstance(new MappingManagerConfig().setBrightcoveTokenUrl("http://localhost/feeds/brightcove/tokens.json"));
        // The video lookup leads to three requests, taken in this order below: the item's video
        // feed, a POST to the token URL set just above, then the library request with video id 777
        // and the returned token.
        assertTrue(items.get(0).getShouldGetVideos());
        assertEquals("http://bc.test/777.mp4", await(mappingManager.getCoreVideos(items.get(0), null)).get(0).getUrl());
        assertEquals("/feeds/video/videos.vendorvideo.42/", nextRequestUrl().encodedPath());
        // Taken whole rather than through nextRequestUrl, because the method and the raw path with
        // its query are compared.
        RecordedRequest tokens = feeds.takeRequest();
        assertEquals("POST /feeds/brightcove/tokens.json", tokens.getMethod() + " " + tokens.getPath());
        assertEquals("/feeds/brightcove/library?video_id=777&token=tok", feeds.takeRequest().getPath());
    }

    @Test
    public void worldNowFeedBecomesCoreItemsWithGalleryImages() throws InterruptedException {
        List<CoreItem> items = await(mappingManager.getCoreItems("worldnow_news", 5));

        assertEquals(asList("WorldNow one", "WorldNow two"), each(items, CoreItem::getTitle));
        assertEquals(asList("http://wn.test/one", "http://wn.test/two"), each(items, CoreItem::getCanonical_url));
        assertEquals(asList("http://img.test/w1.jpg", "http://img.test/w2.jpg"), each(items, item -> item.getImages().get(0).getUrl()));
        assertEquals(asList("story", "video"), each(items, CoreItem::getItem_class));
        // The second item's video comes straight from the feed: the only request after the feed
        // request is the gallery request checked at the end.
        assertEquals("http://vid.test/w2.mp4", items.get(1).getVideos().get(0).getUrl());
        HttpUrl url = nextRequestUrl();
        assertEquals("/feeds/worldnow.json", url.encodedPath());
        assertEquals("5", url.queryParameter("num-results"));
        assertEquals("json", url.queryParameter("alt"));

        assertTrue(items.get(0).getShouldGetImages());
        List<CoreImage> images = await(mappingManager.getCoreImages(items.get(0), null));
        assertEquals(asList("http://img.test/w1a.jpg", "http://img.test/w1b.jpg"), each(images, CoreImage::getUrl));
        // An image without a caption maps to an empty string, not null.
        assertEquals(asList("A", ""), each(images, CoreImage::getCaption));
        assertEquals("/feeds/gallery/wn1/", nextRequestUrl().encodedPath());
    }

    @Test
    public void aFeedAnswering500EndsInOnError() {
        // A TestSubscriber is used instead of await, because await would throw the error rather
        // than let the test inspect it.
        TestSubscriber<List<CoreItem>> subscriber = new TestSubscriber<>();
        // No count or section is passed; FeedServer answers 500 for any path under /down/.
        mappingManager.getCoreItems("down_news").subscribe(subscriber);

        subscriber.awaitTerminalEvent(10, TimeUnit.SECONDS);
        subscriber.assertNoValues();
        // The error reaching onError is retrofit's HttpException, which keeps the status code.
        assertEquals(500, ((HttpException) subscriber.getOnErrorEvents().get(0)).code());
    }

    @Test
    public void listsGetHeaderNativoAdSizeAndFilterRules() {
        Gson gson = new Gson();
        // The sponsored entry for arc_news asks for ads at indexes 1 and 5; with two stories only
        // index 1 fits, as the expected lists show.
        ConfigurationManager.getInstance().setSponsoredContentModel(gson.fromJson(
                "{'sponsored_content': [{'feed_data_source_identifier': 'arc_news', 'ad_indexes': [1, 5], 'ad_provider_url_android': 'http://ads.test/'}]}",
                SponsoredContentModel.class));
        // The header's title is this item's title upper-cased, so "News" becomes "NEWS".
        NavigationModel.Item navigationItem = gson.fromJson(
                "{'title': 'News', 'data_source_identifier': 'arc_news', 'custom_data': {'size': '2'}}", NavigationModel.Item.class);

        // trimmed to size 2 (Arc three goes), the Nativo ad at index 1, then the header first
        List<CoreItem> sized = await(mappingManager.getStoriesWithHeadersByDatasource(navigationItem));
        assertEquals(asList("NEWS", "Arc one", "***NATIVO***", "Arc two"), each(sized, CoreItem::getTitle));
        assertEquals("**HEADER**", sized.get(0).getFull_text());
        // The ad item keeps ad_provider_url_android from the sponsored entry.
        assertEquals("http://ads.test/", sized.get(2).getAdProviderUrl());
        assertEquals("/ad/arc", sized.get(2).getAd_tag());

        // not trimmed, but the story without a body (Arc three) goes; the gallery without one stays
        List<CoreItem> feed = await(mappingManager.getNewsFeedWithHeader(navigationItem));
        assertEquals(asList("NEWS", "Arc one", "***NATIVO***", "Arc two"), each(feed, CoreItem::getTitle));

        CoreItem described = new CoreItem();
        described.setContentDescription("Only a description");
        // Four pages: the header, a story, an ad placeholder and an item with only a content
        // description.
        List<CoreItem> pages = asList(sized.get(0), sized.get(1), new CoreItem("**AD**", "**AD**"), described);
        // With true the header and the ad placeholder are dropped but the described item stays,
        // its title null; with false the described item is dropped as well.
        assertEquals(asList("Arc one", null), each(await(mappingManager.getFilteredStories(pages, true)), CoreItem::getTitle));
        assertEquals(asList("Arc one"), each(await(mappingManager.getFilteredStories(pages, false)), CoreItem::getTitle));
    }

    @Test
    public void breakingNewsOfANonLakanaDataSourceReachesItsUrl() throws InterruptedException {
        // The result is cast because getBreakingNews's Observable is typed wider than
        // BreakingNewsResponse.
        BreakingNewsResponse response = (BreakingNewsResponse) await(mappingManager.getBreakingNews());

        assertEquals("Alert", response.news.get(0).headline);
        HttpUrl url = nextRequestUrl();
        assertEquals("/feeds/breaking/", url.encodedPath());
        // The request keeps the site query parameter of the data source's URL.
        assertEquals("wsb", url.queryParameter("site"));
    }
}
