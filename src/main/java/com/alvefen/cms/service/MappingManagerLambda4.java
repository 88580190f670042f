/*
 * Wraps the static _lambda$getSoundDataSource$1 as a raw rx Func1, casting its argument to Map and
 * returning that method's result.
 */
package com.alvefen.cms.service;

import java.util.Map;

import rx.functions.Func1;

final class MappingManagerLambda4 implements Func1 {
    private static final MappingManagerLambda4 instance = new MappingManagerLambda4();

    private MappingManagerLambda4() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // A null Map passes the cast unchanged.
        return MappingManager._lambda$getSoundDataSource$1((Map) o);
    }
}
