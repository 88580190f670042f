/*
 * Wraps the static _lambda$getDataSourceMap$24 as a raw rx Func1, casting each argument to
 * DataSourceModel.DataSource and returning that method's result.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.DataSourceModel;

import rx.functions.Func1;

final class MappingManagerLambda30 implements Func1 {
    private static final MappingManagerLambda30 instance = new MappingManagerLambda30();

    private MappingManagerLambda30() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // Anything other than a DataSource or null throws ClassCastException at this cast.
        return MappingManager._lambda$getDataSourceMap$24((DataSourceModel.DataSource) o);
    }
}
