/*
 * Casts each incoming video response and passes it to a MedleyAPIMapper static helper, served as
 * one shared RxJava Func1 because nothing is captured.
 */
package com.alvefen.cms.service.medley;

import com.alvefen.cms.entity.brightcove.BrightcoveVideoResponse;

import rx.functions.Func1;

final class MedleyAPIMapperLambda19 implements Func1 {
    private static final MedleyAPIMapperLambda19 instance;

    static {
        instance = new MedleyAPIMapperLambda19();
    }

    private MedleyAPIMapperLambda19() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return MedleyAPIMapper._lambda$null$18((BrightcoveVideoResponse) response);
    }
}
