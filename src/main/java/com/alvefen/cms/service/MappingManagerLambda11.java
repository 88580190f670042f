/*
 * Binds one MappingManager to the static _lambda$getFeaturedConfiguration$8 as a raw rx Func1,
 * passing that manager along with each DataSource it receives.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.DataSourceModel;

import rx.functions.Func1;

final class MappingManagerLambda11 implements Func1 {
    /**
     * Captured per factory call, so each returned function stays tied to the manager that created
     * it.
     */
    private final MappingManager manager;

    private MappingManagerLambda11(MappingManager manager) {
        this.manager = manager;
    }

    public static Func1 lambdaFactory$(MappingManager manager) {
        return new MappingManagerLambda11(manager);
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getFeaturedConfiguration$8(this.manager, (DataSourceModel.DataSource) o);
    }
}
