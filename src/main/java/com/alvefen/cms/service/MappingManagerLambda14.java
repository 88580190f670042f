/*
 * Binds one MappingManager to the static _lambda$getScheduleConfiguration$11 as a raw rx Func1,
 * forwarding the manager and each argument cast to DataSource.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.DataSourceModel;

import rx.functions.Func1;

final class MappingManagerLambda14 implements Func1 {
    private final MappingManager manager;

    private MappingManagerLambda14(MappingManager manager) {
        this.manager = manager;
    }

    public static Func1 lambdaFactory$(MappingManager manager) {
        return new MappingManagerLambda14(manager);
    }

    @Override
    public Object call(Object o) {
        // A null argument survives the cast and reaches the static method unchanged.
        return MappingManager._lambda$getScheduleConfiguration$11(this.manager, (DataSourceModel.DataSource) o);
    }
}
