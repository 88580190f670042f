/*
 * Adapts an RxJava Func1 to MedleyAPIMapper's static getMedleyPhotos helper: one shared, stateless
 * instance casts each argument to NewsResponse and returns whatever the helper produces.
 */
package com.alvefen.cms.service.medley;

import com.alvefen.cms.entity.newsfeed.medley.NewsResponse;

import rx.functions.Func1;

final class MedleyAPIMapperLambda14 implements Func1 {
    private static final MedleyAPIMapperLambda14 instance;

    static {
        instance = new MedleyAPIMapperLambda14();
    }

    private MedleyAPIMapperLambda14() {
    }

    /**
     * Returns the same object on every call, since the function captures nothing.
     */
    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object response) {
        return MedleyAPIMapper._lambda$getMedleyPhotos$13((NewsResponse) response);
    }
}
