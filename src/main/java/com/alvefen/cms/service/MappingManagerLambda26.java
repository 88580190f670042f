/*
 * Wraps the static _lambda$getLiveWidget$20 as a raw rx Func1, casting each argument to Widget and
 * returning that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.Widget;

import rx.functions.Func1;

final class MappingManagerLambda26 implements Func1 {
    private static final MappingManagerLambda26 instance = new MappingManagerLambda26();

    private MappingManagerLambda26() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // Anything other than a Widget or null throws ClassCastException here.
        return MappingManager._lambda$getLiveWidget$20((Widget) o);
    }
}
