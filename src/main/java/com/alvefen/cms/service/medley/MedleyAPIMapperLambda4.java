/*
 * Adapts a Throwable-taking MedleyAPIMapper helper from getVideos to a shared RxJava Func1,
 * passing the error on and returning the helper's result.
 */
package com.alvefen.cms.service.medley;

import rx.functions.Func1;

final class MedleyAPIMapperLambda4 implements Func1 {
    private static final MedleyAPIMapperLambda4 instance;

    static {
        instance = new MedleyAPIMapperLambda4();
    }

    private MedleyAPIMapperLambda4() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object throwable) {
        return MedleyAPIMapper._lambda$getVideos$3((Throwable) throwable);
    }
}
