/*
 * Shared stateless RxJava function that turns a token response's item array into an Observable
 * emitting each item in array order.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.brightcove.BrightcoveTokenResponse;

import rx.Observable;
import rx.functions.Func1;

final class MappingManagerLambda47 implements Func1 {
    private static final MappingManagerLambda47 instance = new MappingManagerLambda47();

    private MappingManagerLambda47() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    /**
     * Any argument other than an item array fails the cast with ClassCastException.
     */
    public Object call(Object obj) {
        return Observable.from((BrightcoveTokenResponse.BrightcoveTokenItem[]) obj);
    }
}
