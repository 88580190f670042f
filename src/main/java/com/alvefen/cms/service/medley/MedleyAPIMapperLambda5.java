/*
 * Forwards a List to a second getVideos helper in MedleyAPIMapper, as one shared, stateless RxJava
 * Func1 that casts and delegates.
 */
package com.alvefen.cms.service.medley;

import java.util.List;

import rx.functions.Func1;

final class MedleyAPIMapperLambda5 implements Func1 {
    private static final MedleyAPIMapperLambda5 instance;

    static {
        instance = new MedleyAPIMapperLambda5();
    }

    private MedleyAPIMapperLambda5() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object list) {
        return MedleyAPIMapper._lambda$getVideos$4((List) list);
    }
}
