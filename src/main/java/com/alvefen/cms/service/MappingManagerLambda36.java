/*
 * Binds a MappingManager and one NavigationModel.Item to the static
 * _lambda$getStoriesWithHeadersByDatasource$30 as a raw rx Func2, which combines a List with a
 * Map.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.NavigationModel;

import java.util.List;
import java.util.Map;

import rx.functions.Func2;

final class MappingManagerLambda36 implements Func2 {
    private final MappingManager manager;
    private final NavigationModel.Item item;

    private MappingManagerLambda36(MappingManager manager, NavigationModel.Item item) {
        this.manager = manager;
        this.item = item;
    }

    public static Func2 lambdaFactory$(MappingManager manager, NavigationModel.Item item) {
        // Each call creates a new instance, so every navigation item gets its own function, with
        // manager and item fixed for its lifetime.
        return new MappingManagerLambda36(manager, item);
    }

    @Override
    public Object call(Object o, Object o2) {
        // The first argument must be a List and the second a Map; otherwise a ClassCastException
        // is thrown.
        return MappingManager._lambda$getStoriesWithHeadersByDatasource$30(this.manager, this.item, (List) o, (Map) o2);
    }
}
