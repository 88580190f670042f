/*
 * Holds the features for one time slot together with its load status. onComplete runs each
 * incoming feature through the shared FeaturePool before storing it, then marks the bucket loaded.
 * onNoData marks it loaded with no features. onError marks it failed until retry clears that flag.
 * isLoadComplete reports true after either success or failure.
 */
package com.weather.pangea.layer.overlay;

import com.weather.pangea.internal.Preconditions;
import com.weather.pangea.model.feature.Feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

class FeatureTimeBucket {

    private final FeaturePool featurePool;
    private final Collection<Feature> features = new ArrayList<>();

    /**
     * Because the flags are volatile, a status written on one thread is visible to isLoadComplete
     * on another.
     */
    private volatile boolean loaded;
    private volatile boolean failed;

    FeatureTimeBucket(FeaturePool featurePool) {
        this.featurePool = Preconditions.checkNotNull(featurePool, "featurePool cannot be null");
    }

    public boolean isLoadComplete() {
        return loaded || failed;
    }

    public Collection<Feature> getFeatures() {
        // Returns a read-only view over the live list, so later additions show through it.
        return Collections.unmodifiableCollection(features);
    }

    void onComplete(Iterable<Feature> newFeatures) {
        for (Feature feature : newFeatures) {
            features.add(featurePool.getFeature(feature));
        }
        loaded = true;
    }

    void onNoData() {
        loaded = true;
    }

    void onError() {
        failed = true;
    }

    /**
     * Only the failure flag is cleared, so isLoadComplete turns false again unless the bucket had
     * already loaded.
     */
    void retry(){
        failed = false;
    }
}
