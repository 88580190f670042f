/*
 * Among features that share an id, keeps only those whose valid time is closest to the search
 * time. Features with a null id always pass through. buildTimeMap picks the winning time for each
 * id. dedup then keeps a feature when its valid time equals its id's winner, so several same-id
 * features at that time all survive. Input order is preserved.
 */
package com.weather.pangea.layer.overlay;

import com.weather.pangea.model.feature.Feature;
import com.weather.pangea.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class FeatureTimeDedupper {

    Collection<Feature> dedup(Collection<Feature> features, long search) {
        Map<String, Long> featureTimes = buildTimeMap(features, search);
        Collection<Feature> dedupped = new ArrayList<>(features.size());

        for (Feature feature : features) {
            if (feature.getId() != null
                    && !ObjectUtils.equalsWithNull(feature.getValidTime(), featureTimes.get(feature.getId()))) {
                continue;
            }
            dedupped.add(feature);
        }
        return dedupped;
    }

    private Map<String, Long> buildTimeMap(Collection<Feature> features, long destinationTime) {
        Map<String, Long> featureTimes = new HashMap<>(features.size());

        for (Feature feature : features) {
            String id = feature.getId();
            Long validTime = feature.getValidTime();
            // Features with no id or no valid time never enter the map, so they cannot win for
            // their id.
            if (id == null || validTime == null) {
                continue;
            }
            long tempDistance = Math.abs(destinationTime - validTime);
            Long currentTime = featureTimes.get(id);
            if (currentTime == null) {
                featureTimes.put(id, validTime);
                continue;
            }
            long distance = Math.abs(destinationTime - currentTime);
            // On a tie, the time after the search time wins. With search 100 and times 90 and 110
            // (both distance 10), 110 wins in either input order: with 90 first it is replaced,
            // and with 110 first 90 cannot displace it.
            if (tempDistance < distance || (tempDistance == distance && destinationTime > currentTime)) {
                featureTimes.put(id, validTime);
            }
        }

        return featureTimes;
    }
}
