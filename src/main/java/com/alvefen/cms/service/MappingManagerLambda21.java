/*
 * Turns a Widget array into an Observable that emits the widgets one by one in index order and
 * then completes.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.Widget;

import rx.Observable;
import rx.functions.Func1;

final class MappingManagerLambda21 implements Func1 {
    private static final MappingManagerLambda21 instance = new MappingManagerLambda21();

    private MappingManagerLambda21() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An empty array completes at once with no items.
        return Observable.from((Widget[]) o);
    }
}
