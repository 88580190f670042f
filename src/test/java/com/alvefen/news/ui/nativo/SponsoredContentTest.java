/*
 * Checks how the app's lists treat a Nativo placement that gets no ad. In Local News, the
 * placement row shows no text. A landing-page request made through the Nativo section adapter
 * opens SponsoredContentFragment, whose WebView loads that URL. On the home list, the placement
 * row is collapsed to zero height between its two neighbours. placement() finds the row by reading
 * the adapter's private items list through reflection, and list() walks a fragment's view tree to
 * reach its RecyclerView.
 */
package com.alvefen.news.ui.nativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.news.R;
import com.alvefen.news.ui.App;
import com.alvefen.news.ui.SettingsScreens;
import com.alvefen.news.ui.home.HomeActivity;

import net.nativo.sdk.ntvcore.NtvSectionAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * The Nativo placement that config/sponsored_content.json puts at index 2 of the local news: the stand-in fills no ad,
 * and the landing page Nativo asks for when its ad is tapped opens in SponsoredContentFragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SponsoredContentTest {

    /**
     * The URL handed to the adapter's landing-page callback; the WebView is expected to have
     * loaded exactly this.
     */
    private static final String AD_PROVIDER_URL = "http://localhost/ads/nativo";

    @Rule
    public final App.Host host = new App.Host();


    @Test
    public void theSectionListShowsItsStoriesAndTheLandingPageOpensInSponsoredContent() throws Exception {
        host.start();
        HomeActivity home = App.start();
        SettingsScreens.openDrawerItem(home, "News", "Local News");
        // Waits for more than five children so rows beyond the first few are bound before the
        // placement is looked up.
        App.idleUntil(() -> list(SettingsScreens.top(home).getView()) != null && list(SettingsScreens.top(home).getView()).getChildCount() > 5);
        RecyclerView list = list(SettingsScreens.top(home).getView());
        int placement = placement(list);

        // An unfilled placement renders an empty text list, which prints as "[]".
        assertEquals("[]", App.texts(list.findViewHolderForAdapterPosition(placement).itemView).toString());
        List<String> texts = App.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("New library branch opens in Concord",
                "Food drive collects record donations", "Photos: Christmas parade downtown", "School board sets calendar for next year")));
        ((NtvSectionAdapter) list.getAdapter()).needsDisplayLandingPage(AD_PROVIDER_URL, placement);
        // The landing-page request replaces the top fragment, so the test waits for it before
        // reading the WebView.
        App.idleUntil(() -> SettingsScreens.top(home) instanceof SponsoredContentFragment);
        WebView page = SettingsScreens.top(home).getView().findViewById(R.id.nativo_landing_webview);
        // Robolectric's WebView shadow records the last URL passed to a load call.
        assertEquals(AD_PROVIDER_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void theHomeListFoldsThePlacementAwayBetweenItsStories() throws Exception {
        host.start();
        HomeActivity home = App.start();
        RecyclerView list = home.findViewById(android.R.id.list);
        // homeRows labels each row with its title and type in brackets, and the placement's title
        // is "***NATIVO***".
        int placement = App.homeRows(home).indexOf("***NATIVO*** [story]");

        View row = list.findViewHolderForAdapterPosition(placement).itemView;
        // Both GONE and a height of 0 are checked, because a row that is hidden but still measured
        // would leave a gap.
        assertEquals(Arrays.asList(View.GONE, 0), Arrays.asList(row.getVisibility(), row.getHeight()));
        assertEquals(Arrays.asList("Food drive collects record donations [story]", "Photos: Christmas parade downtown [photo_gallery]"),
                Arrays.asList(App.homeRows(home).get(placement - 1), App.homeRows(home).get(placement + 1)));
        // The row after the placement still renders its own title, so collapsing the placement did
        // not disturb its neighbour's binding.
        assertEquals("[Photos: Christmas parade downtown]", App.texts(list.findViewHolderForAdapterPosition(placement + 1).itemView).toString());
    }

    /** The list's position of the Nativo placement. */
    @SuppressWarnings("unchecked")
    private static int placement(RecyclerView list) throws ReflectiveOperationException {
        // getDeclaredField looks only at the adapter's exact class for a field named "items".
        // Renaming that field makes this throw NoSuchFieldException.
        Field items = list.getAdapter().getClass().getDeclaredField("items");
        items.setAccessible(true);
        List<CoreItem> rows = (List<CoreItem>) items.get(list.getAdapter());
        for (int i = 0; i < rows.size(); i++) {
            // Returns the first matching index; any later placement is ignored.
            if (rows.get(i).isNativoAd()) {
                return i;
            }
        }
        // Fails with the rows listed rather than returning a sentinel index.
        throw new AssertionError("no placement in " + rows);
    }

    /**
     * A depth-first search that checks the view itself first, then its children in order, and
     * returns the first RecyclerView found, or null.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a plain View, so the
        // cast is reached only for ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
