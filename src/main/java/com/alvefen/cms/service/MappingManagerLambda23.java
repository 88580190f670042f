/*
 * Wraps the static _lambda$getWeatherWidget$18 as a raw rx Func1, casting its argument to Map and
 * returning that method's result.
 */
package com.alvefen.cms.service;

import java.util.Map;

import rx.functions.Func1;

final class MappingManagerLambda23 implements Func1 {
    private static final MappingManagerLambda23 instance = new MappingManagerLambda23();

    private MappingManagerLambda23() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // A null argument survives the cast unchanged.
        return MappingManager._lambda$getWeatherWidget$18((Map) o);
    }
}
