/*
 * Passes a Throwable to a second getVideos error helper in MedleyAPIMapper, packaged as one
 * shared, stateless RxJava Func1.
 */
package com.alvefen.cms.service.medley;

import rx.functions.Func1;

final class MedleyAPIMapperLambda6 implements Func1 {
    private static final MedleyAPIMapperLambda6 instance;

    static {
        instance = new MedleyAPIMapperLambda6();
    }

    private MedleyAPIMapperLambda6() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object throwable) {
        return MedleyAPIMapper._lambda$getVideos$5((Throwable) throwable);
    }
}
