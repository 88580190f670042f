/*
 * Wraps the static _lambda$getWeatherConfig$34 as a raw rx Func1 that casts its argument to
 * ConfigResponse.Weather and returns that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda40 implements Func1 {
    private static final MappingManagerLambda40 instance = new MappingManagerLambda40();

    private MappingManagerLambda40() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // Anything other than a Weather object or null throws ClassCastException here.
        return MappingManager._lambda$getWeatherConfig$34((ConfigResponse.Weather) o);
    }
}
