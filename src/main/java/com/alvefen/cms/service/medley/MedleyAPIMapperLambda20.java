/*
 * Casts each incoming video response and forwards it to a different MedleyAPIMapper static helper,
 * exposed as one shared, stateless RxJava Func1.
 */
package com.alvefen.cms.service.medley;

import com.alvefen.cms.entity.brightcove.BrightcoveVideoResponse;

import rx.functions.Func1;

final class MedleyAPIMapperLambda20 implements Func1 {
    private static final MedleyAPIMapperLambda20 instance;

    static {
        instance = new MedleyAPIMapperLambda20();
    }

    private MedleyAPIMapperLambda20() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return MedleyAPIMapper._lambda$null$15((BrightcoveVideoResponse) response);
    }
}
