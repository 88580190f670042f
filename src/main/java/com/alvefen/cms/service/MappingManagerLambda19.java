/*
 * Wraps the static _lambda$getTrafficWidget$15 as a raw rx Func1, casting its argument to Map and
 * returning that method's result.
 */
package com.alvefen.cms.service;

import java.util.Map;

import rx.functions.Func1;

final class MappingManagerLambda19 implements Func1 {
    private static final MappingManagerLambda19 instance = new MappingManagerLambda19();

    private MappingManagerLambda19() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // A null Map passes the cast unchanged.
        return MappingManager._lambda$getTrafficWidget$15((Map) o);
    }
}
