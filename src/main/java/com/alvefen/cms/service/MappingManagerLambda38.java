/*
 * Binds a MappingManager and a boolean flag to the static _lambda$getFilteredStories$32 as a raw
 * rx Func1 that is applied to each CoreItem.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import rx.functions.Func1;

final class MappingManagerLambda38 implements Func1 {
    private final MappingManager manager;
    private final boolean filtered;

    private MappingManagerLambda38(MappingManager manager, boolean filtered) {
        this.manager = manager;
        // The flag is fixed when the function is built, so callers wanting the other setting must
        // request a new instance from lambdaFactory$.
        this.filtered = filtered;
    }

    public static Func1 lambdaFactory$(MappingManager manager, boolean filtered) {
        return new MappingManagerLambda38(manager, filtered);
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getFilteredStories$32(this.manager, this.filtered, (CoreItem) o);
    }
}
