/*
 * Exercises the photo-gallery screens end to end under Robolectric. Each test starts the CMS host
 * and boots to the home screen with App.start. It reaches galleries either through the drawer's
 * Video then Photos list, or by posting gallery events on the EventBus default. Assertions read
 * visible text through App.texts, chiefly the photo counter such as "1 of 3". One test edits its
 * content folder, both configuration and gallery feed, before host.start, so the app's first load
 * already sees the added ad slot and photos.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.alvefen.cms.entity.newsfeed.core.CoreGallery;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import com.alvefen.news.R;
import com.alvefen.news.entities.config.DataSourceModel;
import com.alvefen.news.events.GalleryExperienceSelection;
import com.alvefen.news.events.GalleryLandingEvent;
import com.alvefen.news.ui.gallery.GalleryEndFragment;
import com.alvefen.news.ui.gallery.GalleryFragment;
import com.alvefen.news.ui.gallery.GalleryLandingFragment;
import com.alvefen.news.ui.gallery.GalleryModuleFragment;
import com.alvefen.news.ui.gallery.GalleryZoomFragment;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.sublist.SubCategoryListFragment;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Galleries: the gallery pager of a photo item, its end page, the zoom; the gallery module and landing pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GalleryTest {

    /**
     * Its after() stops the host and clears the singletons and the EventBus default, so bus
     * subscribers from one test's screen cannot reach the next test.
     */
    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void aPhotoItemOpensItsGalleryThenTheEndPageWithTheNextGalleries() throws Exception {
        host.start();
        HomeActivity home = App.start();
        Screens.drawer(home, "Video", "Photos");
        SubCategoryListFragment list = Screens.await(home, SubCategoryListFragment.class);
        // The Photos section lists its header row then the two photo items, in feed order.
        assertEquals(Arrays.asList("== PHOTOS", "Photos: Christmas parade downtown", "Photos: Snow across the Carolinas"), Screens.rows(list));

        Screens.tap(list.getView(), "Photos: Christmas parade downtown");
        // The tapped photo item opens a page of the story pager, which is expected to be the
        // gallery pager.
        Fragment gallery = Screens.awaitPage(home);
        assertTrue(gallery instanceof GalleryFragment);
        // The counter is "1 of 3" because the parade gallery in the default content has three
        // photos.
        assertTrue(App.texts(gallery.getView()).containsAll(Arrays.asList("1 of 3", "Parade floats on Tryon Street")));

        // a tap on the photo zooms it; done goes back to the gallery
        gallery.getView().findViewById(R.id.gallery_image).performClick();
        GalleryZoomFragment zoom = Screens.await(home, GalleryZoomFragment.class);
        assertTrue(App.texts(zoom.getView()).contains("1 of 3"));
        zoom.getView().findViewById(R.id.doneButton).performClick();
        // Done pops the zoom; the wait ends once another fragment is on top.
        App.idleUntil(() -> !(Screens.top(home) instanceof GalleryZoomFragment));

        // past the last photo comes the end page, with the next galleries
        for (String count : new String[]{"2 of 3", "3 of 3"}) {
            gallery.getView().findViewById(R.id.right_arrow).performClick();
            App.idleUntil(() -> App.texts(gallery.getView()).contains(count));
        }
        // A click past the third photo leaves the gallery for its end page.
        gallery.getView().findViewById(R.id.right_arrow).performClick();
        App.idleUntil(() -> Screens.page(home) instanceof GalleryEndFragment);
        // The third and fourth texts of the end page are its heading and the one other gallery,
        // the snow photos.
        assertEquals(Arrays.asList("Next galleries", "Photos: Snow across the Carolinas"),
                App.texts(Screens.page(home).getView()).subList(2, 4));
    }

    @Test
    public void aGalleryAndItsZoomComeBackWhenTheScreenIsMadeAgain() throws Exception {
        host.start();
        HomeActivity home = App.start();
        Screens.drawer(home, "Video", "Photos");
        Screens.tap(Screens.await(home, SubCategoryListFragment.class).getView(), "Photos: Christmas parade downtown");
        Screens.awaitPage(home).getView().findViewById(R.id.gallery_image).performClick();
        Screens.await(home, GalleryZoomFragment.class);

        // the system makes the screen again (a dark mode switch, say): the gallery and its zoom come back from their arguments
        HomeActivity again = App.home.recreate().get();
        // The zoom is awaited again on the new activity, so it was rebuilt and not left over.
        GalleryZoomFragment zoom = Screens.await(again, GalleryZoomFragment.class);
        assertTrue(App.texts(zoom.getView()).contains("1 of 3"));
        zoom.getView().findViewById(R.id.doneButton).performClick();
        // Done on the rebuilt zoom must still return to a rebuilt gallery pager.
        App.idleUntil(() -> !(Screens.top(again) instanceof GalleryZoomFragment));
        Fragment gallery = Screens.awaitPage(again);
        assertTrue(gallery instanceof GalleryFragment);
        assertTrue(App.texts(gallery.getView()).containsAll(Arrays.asList("1 of 3", "Parade floats on Tryon Street")));
    }

    @Test
    public void theZoomOfAPhotoPastAnAdPageCountsOnlyThePhotos() throws Exception {
        // an ad page after every third photo, in a gallery of five
        File content = Screens.content("config/configuration.json", "\"live_auto_start\": \"false\"",
                "\"live_auto_start\": \"false\", \"gallery_interstitial_slot\": \"3\"");
        Path photos = content.toPath().resolve("feeds/gallery/g1.json");
        // Two photos are put at the front of the items array, which takes the parade gallery from
        // three photos to five.
        Files.writeString(photos, Files.readString(photos).replace("\"items\": [", "\"items\": ["
                + "{\"description\": \"Lights on the square\", \"teaseimage_url\": \"http://localhost/images/photo2.png\"},"
                + "{\"description\": \"Santa's float\", \"teaseimage_url\": \"http://localhost/images/photo1.png\"},"));
        // The host starts only after both files are edited, so the app loads the changed
        // configuration and feed.
        host.start(content);
        HomeActivity home = App.start();
        Screens.drawer(home, "Video", "Photos");
        Screens.tap(Screens.await(home, SubCategoryListFragment.class).getView(), "Photos: Christmas parade downtown");
        Fragment gallery = Screens.awaitPage(home);

        ViewPager pager = gallery.getView().findViewById(R.id.gallery_pager);
        for (int i = 0; i < 4; i++) {       // photos 2 and 3, the ad page, photo 4
            gallery.getView().findViewById(R.id.right_arrow).performClick();
        }
        // The counter reads "4 of 5" after four clicks, one of them onto the ad page, so the ad
        // page is not counted as a photo.
        App.idleUntil(() -> App.texts(gallery.getView()).contains("4 of 5"));
        // ViewPager keeps several pages as children in no fixed order; its LayoutParams' private
        // position field tells which child is the current item, so the click reaches the photo on
        // screen and not a neighbour.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (position.getInt(pager.getChildAt(i).getLayoutParams()) == pager.getCurrentItem()) {
                pager.getChildAt(i).findViewById(R.id.gallery_image).performClick();
            }
        }
        GalleryZoomFragment zoom = Screens.await(home, GalleryZoomFragment.class);
        // The zoom must count the same way as the pager, "4 of 5", despite the ad page before it.
        assertTrue(App.texts(zoom.getView()).toString(), App.texts(zoom.getView()).contains("4 of 5"));
    }

    @Test
    public void theGalleryModuleAndLandingPagesOpenFromTheirEvents() throws Exception {
        host.start();
        HomeActivity home = App.start();
        // JSON shared by both events below: a publish date and two captioned images, so both
        // screens show two photos.
        String images = "\"pub_date\": \"2026-12-10\", \"images\": [{\"url\": \"http://localhost/images/photo1.png\", \"caption\": \"Floats\"},"
                + " {\"url\": \"http://localhost/images/photo2.png\", \"caption\": \"Band\"}]";

        // a story's media carousel posts this for a gallery of the story
        CoreGallery parade = new Gson().fromJson("{\"title\": \"Parade\", " + images + "}", CoreGallery.class);
        GalleryExperienceSelection module = new GalleryExperienceSelection();
        module.setCoreGallery(parade);
        // A modifiable ArrayList holds the gallery list, in case the receiving code changes it.
        module.setGalleryList(new ArrayList<>(List.of(parade)));
        module.setTitle("Parade");
        module.setPublishDate(parade.getPub_date());
        // Posted on the default bus that the home screen listens on; the module page opening shows
        // the event was received.
        EventBus.getDefault().post(module);
        GalleryModuleFragment modulePage = Screens.await(home, GalleryModuleFragment.class);
        assertTrue(App.texts(modulePage.getView()).containsAll(Arrays.asList("Parade", "1 of 2", "Floats")));

        CoreItem snow = new Gson().fromJson("{\"title\": \"Snow\", \"item_class\": \"gallery\", " + images + "}", CoreItem.class);
        // The landing event carries the item plus an empty DataSourceModel and a section and path.
        EventBus.getDefault().post(GalleryLandingEvent.newInstance(snow, new DataSourceModel(), "news", "/photos"));
        GalleryLandingFragment landing = Screens.await(home, GalleryLandingFragment.class);
        // The landing page writes its counter as "1/2", unlike the pager's "1 of 2".
        assertTrue(App.texts(landing.getView()).containsAll(Arrays.asList("Snow", "1/2")));

        // its photo opens the gallery pager
        landing.getView().findViewById(R.id.gallery_main_image).performClick();
        // The pager opened from the landing page shows the same gallery's title, counter and first
        // caption.
        assertTrue(App.texts(Screens.awaitPage(home).getView()).containsAll(Arrays.asList("Snow", "1 of 2", "Floats")));
    }
}
