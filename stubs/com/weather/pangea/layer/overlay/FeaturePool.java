// Stand-in for Pangea's FeaturePool (com.weather.pangea.layer.overlay), which no registry serves: shares feature
// instances. Given a feature with the id and valid time of one it holds, it hands back the one it holds; else it
// keeps the new one (features without an id are not shared).
package com.weather.pangea.layer.overlay;

import com.weather.pangea.model.feature.Feature;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeaturePool {

    private final Map<List<Object>, Feature> features = new HashMap<>();

    public synchronized Feature getFeature(Feature feature) {
        if (feature.getId() == null) {
            return feature;
        }
        List<Object> key = Arrays.asList(feature.getId(), feature.getValidTime());
        Feature pooled = features.get(key);
        if (pooled == null) {
            features.put(key, feature);
            pooled = feature;
        }
        return pooled;
    }
}
