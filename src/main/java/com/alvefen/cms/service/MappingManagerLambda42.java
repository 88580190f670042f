/*
 * Wraps the static _lambda$getBreakingNewsFeed$36 as a raw rx Func1, casting each argument to
 * NavigationModel.Section and returning that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.NavigationModel;

import rx.functions.Func1;

final class MappingManagerLambda42 implements Func1 {
    private static final MappingManagerLambda42 instance = new MappingManagerLambda42();

    private MappingManagerLambda42() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // A null section passes the cast and reaches the static method as is.
        return MappingManager._lambda$getBreakingNewsFeed$36((NavigationModel.Section) o);
    }
}
