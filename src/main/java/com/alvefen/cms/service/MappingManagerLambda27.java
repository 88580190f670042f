/*
 * Wraps the static _lambda$getLiveWidget$21 as a raw rx Func1, casting its argument to Map and
 * returning that method's result.
 */
package com.alvefen.cms.service;

import java.util.Map;

import rx.functions.Func1;

final class MappingManagerLambda27 implements Func1 {
    private static final MappingManagerLambda27 instance = new MappingManagerLambda27();

    private MappingManagerLambda27() {
    }

    public static Func1 lambdaFactory$() {
        // No captured state, so one shared instance suffices.
        return instance;
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getLiveWidget$21((Map) o);
    }
}
