/*
 * Wraps the static _lambda$getHomeNewsItemsConifg$26 as a raw rx Func1 that takes a
 * ConfigResponse.Home.NewsItem array and returns that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda32 implements Func1 {
    private static final MappingManagerLambda32 instance = new MappingManagerLambda32();

    private MappingManagerLambda32() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // The cast needs an actual NewsItem array; any other array type throws ClassCastException,
        // while null passes through.
        return MappingManager._lambda$getHomeNewsItemsConifg$26((ConfigResponse.Home.NewsItem[]) o);
    }
}
