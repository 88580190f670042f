/*
 * Wraps the static _lambda$getSchedule$27 as a raw rx Func1, casting its argument to
 * ConfigResponse and returning that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda33 implements Func1 {
    private static final MappingManagerLambda33 instance = new MappingManagerLambda33();

    private MappingManagerLambda33() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // A null argument survives the cast and reaches the static method unchanged.
        return MappingManager._lambda$getSchedule$27((ConfigResponse) o);
    }
}
