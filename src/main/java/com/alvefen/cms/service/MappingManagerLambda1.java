/*
 * Wraps MappingManager._lambda$getHomeScreenDataSource$0 as a raw rx Func1: call casts its
 * argument to Map and returns whatever that static method returns.
 */
package com.alvefen.cms.service;

import java.util.Map;

import rx.functions.Func1;

final class MappingManagerLambda1 implements Func1 {
    /**
     * The class holds no state, so this one shared instance serves every caller of lambdaFactory$.
     */
    private static final MappingManagerLambda1 instance = new MappingManagerLambda1();

    private MappingManagerLambda1() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getHomeScreenDataSource$0((Map) o);
    }
}
