/*
 * Wraps the static _lambda$getWeatherConfig$33 as a raw rx Func1, casting its argument to
 * ConfigResponse and returning that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda39 implements Func1 {
    private static final MappingManagerLambda39 instance = new MappingManagerLambda39();

    private MappingManagerLambda39() {
    }

    public static Func1 lambdaFactory$() {
        // Stateless, so this shared instance is returned every time.
        return instance;
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getWeatherConfig$33((ConfigResponse) o);
    }
}
