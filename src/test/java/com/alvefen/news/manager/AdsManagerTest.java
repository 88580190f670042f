/*
 * Opens the Local News section from the drawer and checks the banner below its list: its ad unit
 * and the content URL of the request it is asked to load. ShadowAdView, installed through @Config,
 * replaces loadAd on BaseAdView so that the request is kept instead of sent. request reads it back
 * through Shadow.extract. The test idles until the section list is on top and its banner has the
 * section's unit and a request, then also expects AdsManager's log of a failed fill.
 */
package com.alvefen.news.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.alvefen.news.R;
import com.alvefen.news.ui.App;
import com.alvefen.news.ui.SettingsScreens;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.sublist.SubCategoryListFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The banner under a section list (drawer item "Local News"): the Amazon stand-in fills nothing, so the AdMob banner of
 * the section's ad unit asks with the contextual tag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp", shadows = AdsManagerTest.ShadowAdView.class)
public class AdsManagerTest {

    /** Keeps the request a banner is asked to load (and loads nothing). */
    @Implements(className = "com.google.android.gms.ads.BaseAdView")
    public static class ShadowAdView extends ShadowViewGroup {
        /**
         * The last request handed to loadAd; null until the app loads one.
         */
        private AdRequest request;

        @Implementation
        public void loadAd(AdRequest request) {
            this.request = request;
        }
    }

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void theSectionsBannerAsksWithTheContextualAdTag() throws Exception {
        host.start();
        HomeActivity home = App.start();

        SettingsScreens.openDrawerItem(home, "News", "Local News");
        // The fragment check comes first, so banner and request are read only once the section
        // list is on top and its view can hold an AdView.
        App.idleUntil(() -> SettingsScreens.top(home) instanceof SubCategoryListFragment && banner(home) != null
                && "/news/local".equals(banner(home).getAdUnitId()) && request(home) != null);

        assertEquals("/news/local", banner(home).getAdUnitId());                  // the section's ad unit, named by its list
        assertEquals("site:www.localhost News Local News", request(home).getContentUrl());
        assertTrue(ShadowLog.getLogsForTag(AdsManager.class.getName()).stream()
                .anyMatch(log -> log.msg.equals("Oops banner adSize load has failed: No ad fill")));
    }

    private static AdView banner(HomeActivity home) {
        // Looks inside the view of the fragment held in R.id.container.
        ViewGroup holder = home.getFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.adview_holder);
        // Only the holder's first child counts, and only when it is an AdView; otherwise null.
        return holder != null && holder.getChildCount() > 0 && holder.getChildAt(0) instanceof AdView ? (AdView) holder.getChildAt(0) : null;
    }

    private static AdRequest request(HomeActivity home) {
        return ((ShadowAdView) Shadow.extract(banner(home))).request;
    }
}
