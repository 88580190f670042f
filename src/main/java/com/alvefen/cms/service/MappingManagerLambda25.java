/*
 * Turns a Widget array into an Observable that emits each element in order and then completes.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.Widget;

import rx.Observable;
import rx.functions.Func1;

final class MappingManagerLambda25 implements Func1 {
    private static final MappingManagerLambda25 instance = new MappingManagerLambda25();

    private MappingManagerLambda25() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // With an empty array the Observable completes without emitting; the array is read as
        // passed.
        return Observable.from((Widget[]) o);
    }
}
