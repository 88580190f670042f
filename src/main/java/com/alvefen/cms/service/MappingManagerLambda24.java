/*
 * Wraps the static _lambda$getLiveWidget$19 as a raw rx Func1 that casts its argument to
 * ConfigResponse and returns that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import rx.functions.Func1;

final class MappingManagerLambda24 implements Func1 {
    private static final MappingManagerLambda24 instance = new MappingManagerLambda24();

    private MappingManagerLambda24() {
    }

    public static Func1 lambdaFactory$() {
        // Stateless, so the single shared instance is returned every time.
        return instance;
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getLiveWidget$19((ConfigResponse) o);
    }
}
