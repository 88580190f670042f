/*
 * Checks the two touch handlers. OverlayTouchHandler asks the map's layers, topmost first, for an
 * overlay, vector or geo image under a touch, and posts the matching touched event; each tap also
 * gets a MapTouchedResultEvent. FeatureTouchHandler turns overlay and vector touches into feature
 * touches when they involve a Feature. Inner layer classes hit by fixed screen rules, and a
 * Recorder collects every event posted so tests can query it by type.
 */
package com.weather.pangea.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;
import android.graphics.RectF;

import com.weather.pangea.PangeaConfig;
import com.weather.pangea.event.FeatureLongTouchedEvent;
import com.weather.pangea.event.FeatureTouchedEvent;
import com.weather.pangea.event.GeoImageLongTouchEvent;
import com.weather.pangea.event.MapLongTouchEvent;
import com.weather.pangea.event.MapTouchEvent;
import com.weather.pangea.event.MapTouchedResultEvent;
import com.weather.pangea.event.OverlayLongTouchedEvent;
import com.weather.pangea.event.OverlayTouchedEvent;
import com.weather.pangea.event.VectorLongTouchedEvent;
import com.weather.pangea.event.VectorTouchedEvent;
import com.weather.pangea.layer.Layer;
import com.weather.pangea.layer.image.GeoImageFinder;
import com.weather.pangea.layer.overlay.OverlayFinder;
import com.weather.pangea.layer.overlay.VectorFinder;
import com.weather.pangea.model.feature.Feature;
import com.weather.pangea.model.image.GeoImage;
import com.weather.pangea.model.overlay.Overlay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchHandlersTest {

    /**
     * A private bus, so only events from these handlers reach the recorder.
     */
    private final EventBus eventBus = new EventBus();
    private final Recorder recorder = new Recorder();
    private final Feature overlayFeature = new Feature("storm", 1L);
    private final Overlay overlay = new Overlay(overlayFeature);
    private final Feature vector = new Feature("road", 2L);
    private final GeoImage geoImage = new GeoImage();

    // The handlers are called as their event bus calls them on Android (on the JVM, EventBus can't reach the public
    // methods of these package-private classes); what they post goes to the recorder.
    @Before
    public void setUp() {
        eventBus.register(recorder);
    }

    /** Map layers, bottom to top: a geo image over the whole screen, a vector left of x=100, an overlay at (50, 50). */
    private OverlayTouchHandler overlayTouchHandler() {
        List<Layer> layers = Arrays.asList(
                new GeoImageLayer(),
                new VectorLayer(),
                new OverlayLayer());
        // The touch at (53, 48) reaches the overlay at (50, 50) only through the box the handler
        // builds around the touch point.
        return new OverlayTouchHandler(new PangeaConfig(eventBus, 5),
                new LayerVectorOverlayFinder(new LayersManager(layers)));
    }

    @Test
    public void touchesOfTheMapReachTheTopMostOverlayVectorOrGeoImage() {
        OverlayTouchHandler handler = overlayTouchHandler();

        // This point hits all three layers; the overlay, topmost, is the one reported.
        MapTouchEvent onOverlay = new MapTouchEvent(new PointF(53, 48));
        handler.onTouch(onOverlay);
        // The vector and the geo image are both hit here; the vector lies above the geo image and
        // wins.
        MapTouchEvent onVector = new MapTouchEvent(new PointF(20, 20));
        handler.onTouch(onVector);
        handler.onLongTouch(new MapLongTouchEvent(new PointF(20, 20)));
        // At x=300 only the geo image, which covers the whole screen, is hit.
        MapLongTouchEvent onGeoImageLong = new MapLongTouchEvent(new PointF(300, 20));
        handler.onLongTouch(onGeoImageLong);

        assertSame(overlay, recorder.only(OverlayTouchedEvent.class).getOverlay());
        assertSame(onOverlay, recorder.only(OverlayTouchedEvent.class).getTouchEvent());
        assertSame(vector, recorder.only(VectorTouchedEvent.class).getVector());
        assertSame(onVector, recorder.only(VectorTouchedEvent.class).getTouchEvent());
        assertSame(vector, recorder.only(VectorLongTouchedEvent.class).getVector());
        assertSame(onGeoImageLong, recorder.only(GeoImageLongTouchEvent.class).getTouchEvent());
        assertSame(geoImage, recorder.only(GeoImageLongTouchEvent.class).getGeoImage());
        // Two result events come from the two taps; the long touches add none.
        assertEquals(2, recorder.all(MapTouchedResultEvent.class).size());
    }

    @Test
    public void aTouchThatHitsNothingPostsAnEmptyResultOnly() {
        OverlayTouchHandler handler = new OverlayTouchHandler(new PangeaConfig(eventBus, 5),
                new LayerVectorOverlayFinder(new LayersManager(Arrays.<Layer>asList(new OverlayLayer()))));

        // The box around (200, 200) does not contain (50, 50), so the overlay layer finds nothing.
        handler.onTouch(new MapTouchEvent(new PointF(200, 200)));

        assertNull(recorder.only(MapTouchedResultEvent.class).getResult());
        // The empty result is the only event: no touched event is posted for a miss.
        assertEquals(1, recorder.events.size());
    }

    @Test
    public void touchedOverlaysOfFeaturesAndTouchedVectorsBecomeFeatureTouches() {
        FeatureTouchHandler handler = new FeatureTouchHandler(eventBus);
        MapTouchEvent touch = new MapTouchEvent(new PointF(1, 1));
        MapLongTouchEvent longTouch = new MapLongTouchEvent(new PointF(1, 1));

        handler.onOverlayTouch(new OverlayTouchedEvent(overlay, touch));
        // An overlay whose data is a string rather than a Feature produces no feature touch.
        handler.onOverlayTouch(new OverlayTouchedEvent(new Overlay("not a feature"), touch));
        handler.onVectorTouch(new VectorTouchedEvent(vector, touch));
        handler.onOverlayLongTouch(new OverlayLongTouchedEvent(overlay, longTouch));
        handler.onVectorLongTouch(new VectorLongTouchedEvent(vector, longTouch));

        List<FeatureTouchedEvent> touched = recorder.all(FeatureTouchedEvent.class);
        // Of the three taps, only the feature overlay and the vector produce feature touches, in
        // the order they were handled.
        assertEquals(2, touched.size());
        assertSame(overlayFeature, touched.get(0).getFeature());
        assertSame(touch, touched.get(0).getTouchEvent());
        assertSame(vector, touched.get(1).getFeature());
        List<FeatureLongTouchedEvent> longTouched = recorder.all(FeatureLongTouchedEvent.class);
        assertEquals(2, longTouched.size());
        assertSame(overlayFeature, longTouched.get(0).getFeature());
        assertSame(vector, longTouched.get(1).getFeature());
        assertSame(longTouch, longTouched.get(1).getTouchEvent());
    }

    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        /**
         * Taking Object lets this method receive every event type posted on the bus.
         */
        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }

        <T> List<T> all(Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Object event : events) {
                if (type.isInstance(event)) {
                    found.add(type.cast(event));
                }
            }
            return found;
        }

        <T> T only(Class<T> type) {
            List<T> found = all(type);
            // The type's name becomes the failure message, so a wrong count shows which event it
            // was.
            assertEquals(type.getSimpleName(), 1, found.size());
            return found.get(0);
        }
    }

    /**
     * A non-static inner class, so the finders can return the test's own overlay, vector and geo
     * image.
     */
    private class OverlayLayer implements Layer, OverlayFinder {
        @Override
        public Overlay findOverlayTouchedAt(RectF bboxScreen) {
            // A hit whenever the touch box contains (50, 50).
            return bboxScreen.contains(50, 50) ? overlay : null;
        }
    }

    private class VectorLayer implements Layer, VectorFinder {
        @Override
        public Feature findVectorTouchedAt(RectF bboxScreen) {
            // A hit whenever the touch box's left edge lies left of x=100.
            return bboxScreen.left < 100 ? vector : null;
        }
    }

    private class GeoImageLayer implements Layer, GeoImageFinder {
        @Override
        public GeoImage findGeoImageTouchedAt(RectF bboxScreen) {
            // Every touch hits, so the geo image is found wherever no higher layer answers.
            return geoImage;
        }
    }
}
