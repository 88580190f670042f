/*
 * Wraps the static _lambda$getHomeNewsItemsConifg$25 as a raw rx Func1 that casts its argument to
 * ConfigResponse and returns that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda31 implements Func1 {
    private static final MappingManagerLambda31 instance = new MappingManagerLambda31();

    private MappingManagerLambda31() {
    }

    public static Func1 lambdaFactory$() {
        // Holds no fields, so every caller receives this same instance.
        return instance;
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getHomeNewsItemsConifg$25((ConfigResponse) o);
    }
}
