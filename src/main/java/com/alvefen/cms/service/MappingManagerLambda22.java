/*
 * Wraps the static _lambda$getWeatherWidget$17 as a raw rx Func1, casting each argument to Widget
 * and returning that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.Widget;

import rx.functions.Func1;

final class MappingManagerLambda22 implements Func1 {
    private static final MappingManagerLambda22 instance = new MappingManagerLambda22();

    private MappingManagerLambda22() {
    }

    public static Func1 lambdaFactory$() {
        // No fields, so one instance is shared by every caller.
        return instance;
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getWeatherWidget$17((Widget) o);
    }
}
