/*
 * Wraps the static _lambda$getAppConfig$12 as a raw rx Func1 that casts its argument to
 * ConfigResponse and returns that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda15 implements Func1 {
    /**
     * No captured state, so one instance is created once and reused by every lambdaFactory$ call.
     */
    private static final MappingManagerLambda15 instance = new MappingManagerLambda15();

    private MappingManagerLambda15() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getAppConfig$12((ConfigResponse) o);
    }
}
