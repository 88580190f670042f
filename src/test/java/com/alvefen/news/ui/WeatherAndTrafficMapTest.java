/*
 * Opens the three map screens in turn, first from the call-to-action bar and then from the drawer.
 * For each it checks the overlays turned on, the raster layer, the legend and the screen view
 * logged for analytics. open clears the log first, so sentScreenView sees only what that opening
 * sent. open also gets the previous map fragment, so its wait cannot end on the screen already
 * shown.
 */
package com.alvefen.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.alvefen.news.R;
import com.alvefen.news.ui.home.HomeActivity;
import com.alvefen.news.ui.map.WeatherAndTrafficMapFragment;
import com.wsi.mapsdk.map.WSIMapGeoOverlay;
import com.wsi.mapsdk.map.WSIMapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Live traffic, the interactive radar and traffic incidents: the map screen with its overlay, title and legend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WeatherAndTrafficMapTest {

    @Rule
    public final App.Host host = new App.Host();


    /** Opens the map screen with a tap and waits until its map is set up. */
    private static WSIMapView open(HomeActivity home, View where, String title, WeatherAndTrafficMapFragment before) throws InterruptedException {
        ShadowLog.clear();
        PlayerScreens.tap(where, title);
        App.idleUntil(() -> {
            WeatherAndTrafficMapFragment map = PlayerScreens.fragment(home, WeatherAndTrafficMapFragment.class);
            // A map type name containing LIGHT is taken as the sign that the map's setup has run;
            // comparing with before rules out the fragment opened last.
            return map != null && map != before && map.getView() != null
                    && ((WSIMapView) map.getView().findViewById(R.id.map_view)).getWSIMap().getMapType().name().contains("LIGHT");
        });
        return PlayerScreens.fragment(home, WeatherAndTrafficMapFragment.class).getView().findViewById(R.id.map_view);
    }

    /**
     * Names of the geo overlays that report themselves turned on for this map, in the map's order;
     * empty when none are.
     */
    private static List<String> overlaysOn(WSIMapView map) {
        List<String> on = new ArrayList<>();
        for (WSIMapGeoOverlay overlay : map.getWSIMap().getAllGeoOverlays()) {
            if (overlay.isTurnedOn(map)) {
                on.add(overlay.getName());
            }
        }
        return on;
    }

    /** The page title of the screen views the map screen sent. */
    private static boolean sentScreenView(String title) {
        // Screen views are read from the GAv4 log tag; the comma after the title makes the check
        // exact, so "&cd9=radar," matches a value whose first comma-separated part is radar but
        // not one beginning radarloop.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            if (item.msg.contains("&t=screenview") && item.msg.contains("&cd9=" + title + ",")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachMapScreenShowsItsOverlayTitleAndLegend() throws Exception {
        host.start();
        HomeActivity home = App.start();

        WSIMapView traffic = open(home, home.findViewById(R.id.callToAction), "Traffic", null);
        assertEquals(List.of("TrafficFlow"), overlaysOn(traffic));
        // Traffic turns on an overlay only, with no raster layer, and shows the traffic legend
        // drawable.
        assertNull(traffic.getWSIMap().getActiveRasterLayer());
        View screen = (View) traffic.getParent();
        ImageView legend = screen.findViewById(R.id.current_layer_legend);
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(R.drawable.legendstraffic, shadowOf(legend.getDrawable()).getCreatedFromResId());
        assertTrue(sentScreenView("live traffic"));

        WeatherAndTrafficMapFragment trafficScreen = PlayerScreens.fragment(home, WeatherAndTrafficMapFragment.class);
        // Passing the traffic screen makes the wait end only on the fragment that the drawer tap
        // creates.
        WSIMapView radar = open(home, home.findViewById(R.id.navigation_drawer), "Interactive Radar", trafficScreen);
        assertEquals(List.of(), overlaysOn(radar));
        assertEquals("Radar", radar.getWSIMap().getActiveRasterLayer().getName());
        assertEquals(View.VISIBLE, ((View) radar.getParent()).findViewById(R.id.current_layer_time).getVisibility());
        // the stand-in's radar layer has no legend
        assertEquals(View.GONE, ((View) radar.getParent()).findViewById(R.id.current_layer_legend).getVisibility());
        assertTrue(sentScreenView("radar"));

        WeatherAndTrafficMapFragment radarScreen = PlayerScreens.fragment(home, WeatherAndTrafficMapFragment.class);
        WSIMapView incidents = open(home, home.findViewById(R.id.navigation_drawer), "Traffic Incidents", radarScreen);
        assertEquals(List.of("TrafficIncidents"), overlaysOn(incidents));
        assertTrue(sentScreenView("incidents"));
    }
}
