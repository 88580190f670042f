/*
 * Turns a Widget array into an Observable that emits each widget in array order and then
 * completes.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.Widget;

import rx.Observable;
import rx.functions.Func1;

final class MappingManagerLambda17 implements Func1 {
    private static final MappingManagerLambda17 instance = new MappingManagerLambda17();

    private MappingManagerLambda17() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        // An empty array gives an Observable that completes without emitting any widget.
        return Observable.from((Widget[]) o);
    }
}
