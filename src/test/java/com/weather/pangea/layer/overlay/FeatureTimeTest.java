/*
 * Checks two classes. FeatureTimeDedupper keeps one feature per id, the one whose time lies
 * nearest the search time, and passes features without an id or time through. FeatureTimeBucket
 * counts a load as complete after an error, no data or a result, and hands out the FeaturePool's
 * own instances for loaded features that the pool already holds.
 */
package com.weather.pangea.layer.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.weather.pangea.model.feature.Feature;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class FeatureTimeTest {

    @Test
    public void dedupKeepsEachFeatureAtTheTimeNearestTheSearch() {
        Feature storm100 = new Feature("storm", 100L);
        Feature storm180 = new Feature("storm", 180L);
        Feature storm200 = new Feature("storm", 200L);
        Feature storm300 = new Feature("storm", 300L);
        Feature front100 = new Feature("front", 100L);
        Feature noId = new Feature(null, 100L);
        Feature noTime = new Feature("coast", null);
        List<Feature> features = Arrays.asList(storm100, storm180, storm200, storm300, front100, noId, noTime);

        // 180 and 200 are as near to 190: the later one stays
        assertEquals(Arrays.asList(storm200, front100, noId, noTime),
                new ArrayList<>(new FeatureTimeDedupper().dedup(features, 190)));
        // At 1000 the distances are 900, 820, 800 and 700, so storm300 stays. The order checked is
        // the order of the collection that dedup returns.
        assertEquals(Arrays.asList(storm300, front100, noId, noTime),
                new ArrayList<>(new FeatureTimeDedupper().dedup(features, 1000)));
    }

    @Test
    public void bucketHoldsThePooledFeaturesOnceLoaded() {
        FeaturePool pool = new FeaturePool();
        // The pool keeps this instance; the bucket is later expected to return it in place of an
        // equal new feature.
        Feature pooled = pool.getFeature(new Feature("storm", 100L));
        FeatureTimeBucket bucket = new FeatureTimeBucket(pool);
        assertFalse(bucket.isLoadComplete());

        bucket.onError();
        // An error also counts as complete; retry starts the load over.
        assertTrue(bucket.isLoadComplete());
        bucket.retry();
        assertFalse(bucket.isLoadComplete());

        Feature front = new Feature("front", 100L);
        // The storm feature here is a new instance with the same id and time as the pooled one.
        bucket.onComplete(Arrays.asList(new Feature("storm", 100L), front));
        assertTrue(bucket.isLoadComplete());
        Collection<Feature> features = bucket.getFeatures();
        assertEquals(2, features.size());
        // It is the pooled instance, not the one passed to onComplete, that the bucket holds.
        assertSame(pooled, features.iterator().next());
        assertTrue(features.contains(front));

        FeatureTimeBucket empty = new FeatureTimeBucket(pool);
        // No data completes the load with an empty collection.
        empty.onNoData();
        assertTrue(empty.isLoadComplete());
        assertTrue(empty.getFeatures().isEmpty());
    }
}
