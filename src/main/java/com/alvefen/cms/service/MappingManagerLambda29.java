/*
 * Binds a name string to the static _lambda$getDataSource$23 as a raw rx Func1, passing that name
 * alongside each Map argument.
 */
package com.alvefen.cms.service;

import java.util.Map;

import rx.functions.Func1;

final class MappingManagerLambda29 implements Func1 {
    private final String name;

    private MappingManagerLambda29(String name) {
        this.name = name;
    }

    /**
     * Each call builds a new instance, since every instance keeps the name it was given.
     */
    public static Func1 lambdaFactory$(String name) {
        return new MappingManagerLambda29(name);
    }

    @Override
    public Object call(Object o) {
        return MappingManager._lambda$getDataSource$23(this.name, (Map) o);
    }
}
