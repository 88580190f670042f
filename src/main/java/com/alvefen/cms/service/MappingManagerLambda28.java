/*
 * Wraps the static _lambda$getWidgetMap$22 as a raw rx Func1 that casts each argument to Widget
 * and returns that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.Widget;

import rx.functions.Func1;

final class MappingManagerLambda28 implements Func1 {
    private static final MappingManagerLambda28 instance = new MappingManagerLambda28();

    private MappingManagerLambda28() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // A null argument passes the cast and reaches the static method as is.
        return MappingManager._lambda$getWidgetMap$22((Widget) o);
    }
}
