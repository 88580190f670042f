/*
 * Wraps the static _lambda$getTrafficWidget$14 as a raw rx Func1 that handles one Widget at a time
 * and returns that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.Widget;

import rx.functions.Func1;

final class MappingManagerLambda18 implements Func1 {
    private static final MappingManagerLambda18 instance = new MappingManagerLambda18();

    private MappingManagerLambda18() {
    }

    public static Func1 lambdaFactory$() {
        // Stateless, so the same shared instance comes back from every call.
        return instance;
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getTrafficWidget$14((Widget) o);
    }
}
