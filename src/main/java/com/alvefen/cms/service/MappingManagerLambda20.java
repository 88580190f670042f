/*
 * Wraps the static _lambda$getWeatherWidget$16 as a raw rx Func1 that casts its argument to
 * ConfigResponse and returns that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda20 implements Func1 {
    private static final MappingManagerLambda20 instance = new MappingManagerLambda20();

    private MappingManagerLambda20() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // Anything other than a ConfigResponse or null throws ClassCastException here.
        return MappingManager._lambda$getWeatherWidget$16((ConfigResponse) o);
    }
}
