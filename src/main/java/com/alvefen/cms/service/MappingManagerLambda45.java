/*
 * Wraps the static _lambda$getWeatherData$39 as a raw rx Func1 and returns that method's result.
 */
package com.alvefen.cms.service;

import rx.functions.Func1;

final class MappingManagerLambda45 implements Func1 {
    private static final MappingManagerLambda45 instance = new MappingManagerLambda45();

    private MappingManagerLambda45() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // The argument is passed on without any cast, so every value, null included, reaches the
        // method.
        return MappingManager._lambda$getWeatherData$39(o);
    }
}
