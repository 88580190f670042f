/*
 * Binds one MappingManager to the static _lambda$getBreakingNewsFeed$37 as a raw rx Func1, passing
 * the manager together with each String argument.
 */
package com.alvefen.cms.service;

import rx.functions.Func1;

final class MappingManagerLambda43 implements Func1 {
    private final MappingManager manager;

    private MappingManagerLambda43(MappingManager manager) {
        this.manager = manager;
    }

    public static Func1 lambdaFactory$(MappingManager manager) {
        return new MappingManagerLambda43(manager);
    }

    @Override
    public Object call(Object o) {
        // A non-String argument throws ClassCastException at this cast.
        return MappingManager._lambda$getBreakingNewsFeed$37(this.manager, (String) o);
    }
}
