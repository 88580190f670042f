/*
 * Wraps the static _lambda$getTrafficWidget$13 as a raw rx Func1, casting each ConfigResponse
 * argument and returning that method's result unchanged.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda16 implements Func1 {
    private static final MappingManagerLambda16 instance = new MappingManagerLambda16();

    private MappingManagerLambda16() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // Anything other than a ConfigResponse or null throws ClassCastException here.
        return MappingManager._lambda$getTrafficWidget$13((ConfigResponse) o);
    }
}
