/*
 * Exposes a String-taking MedleyAPIMapper helper from the video path as one shared, stateless
 * RxJava Func1 that casts its argument and returns the helper's result.
 */
package com.alvefen.cms.service.medley;

import rx.functions.Func1;

final class MedleyAPIMapperLambda16 implements Func1 {
    private static final MedleyAPIMapperLambda16 instance;

    static {
        instance = new MedleyAPIMapperLambda16();
    }

    private MedleyAPIMapperLambda16() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        return MedleyAPIMapper._lambda$getBrightcoveVideos$16((String) value);
    }
}
