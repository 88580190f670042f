/*
 * Checks which query parameters the web fragment appends to the URLs it loads. Each test starts
 * the local host, then the app, and opens pages either through the drawer or by posting a
 * WebSelection on the default EventBus. It then reads the last URL that Robolectric's shadow of
 * the page's WebView recorded.
 */
package com.alvefen.news.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.webkit.WebView;

import com.alvefen.cms.entity.core.WebSelection;
import com.alvefen.news.R;
import com.alvefen.news.ui.App;
import com.alvefen.news.ui.SettingsScreens;
import com.alvefen.news.ui.home.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Web pages: the drawer's "About Us" (a webview data source) and the links the app's screens open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WebFragmentTest {

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void aboutUsLoadsItsPageWithTheInAppParameters() throws Exception {
        host.start();
        HomeActivity home = App.start();

        Fragment page = SettingsScreens.openDrawerItem(home, "More", "About Us");

        // The about link has no query, so the parameters start a query of their own after the page
        // path.
        assertEquals("http://localhost/pages/about.html?ecmp=tv_app_news_web-view-in-app&nowrap", loaded(page));
    }

    @Test
    public void onlyTheSitesOwnPagesGetTheInAppParameters() throws Exception {
        host.start();
        HomeActivity home = App.start();

        // The three links are a site page that already carries nowrap, a site page with a
        // parameter of its own, and a page on another host.
        String[] links = {"http://localhost/news/story?nowrap", "http://localhost/news/story?id=7", "https://example.org/page?id=7"};
        String[] loaded = new String[links.length];
        for (int i = 0; i < links.length; i++) {
            String link = links[i];
            EventBus.getDefault().post(new WebSelection(link, "", ""));
            // The wait ends only once a WebFragment with a view is on top and its URL begins with
            // this link up to its '?'. This keeps the previous page's URL from being read. Every
            // link here has a '?'; without one, indexOf gives -1 and substring throws.
            App.idleUntil(() -> SettingsScreens.top(home) instanceof WebFragment && SettingsScreens.top(home).getView() != null
                    && loaded(SettingsScreens.top(home)).startsWith(link.substring(0, link.indexOf('?'))));
            loaded[i] = loaded(SettingsScreens.top(home));
            // Going back to the home screen lets the next selection open a new fragment.
            SettingsScreens.back(home);
        }

        // nowrap is not doubled, an existing parameter is kept with the new ones joined by '&',
        // and the other host's URL is loaded unchanged.
        assertEquals(Arrays.asList("http://localhost/news/story?ecmp=tv_app_news_web-view-in-app&nowrap",
                "http://localhost/news/story?id=7&ecmp=tv_app_news_web-view-in-app&nowrap", "https://example.org/page?id=7"),
                Arrays.asList(loaded));
    }

    private static String loaded(Fragment page) {
        // getView() must already be non-null, which the wait above ensures.
        WebView webView = page.getView().findViewById(R.id.webPage);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
