/*
 * Binds one MappingManager to the static _lambda$getStoriesWithHeaders$28 as a raw rx Func1,
 * forwarding the manager with each ConfigResponse.Home.NewsItem argument.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda34 implements Func1 {
    private final MappingManager manager;

    private MappingManagerLambda34(MappingManager manager) {
        this.manager = manager;
    }

    public static Func1 lambdaFactory$(MappingManager manager) {
        // Returns a fresh instance per call because each one holds its own manager.
        return new MappingManagerLambda34(manager);
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getStoriesWithHeaders$28(this.manager, (ConfigResponse.Home.NewsItem) o);
    }
}
