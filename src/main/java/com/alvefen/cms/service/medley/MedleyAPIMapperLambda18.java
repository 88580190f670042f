/*
 * Offers another String-taking MedleyAPIMapper helper from the video path as a single shared
 * RxJava Func1 that only casts its argument and delegates.
 */
package com.alvefen.cms.service.medley;

import rx.functions.Func1;

final class MedleyAPIMapperLambda18 implements Func1 {
    private static final MedleyAPIMapperLambda18 instance;

    static {
        instance = new MedleyAPIMapperLambda18();
    }

    private MedleyAPIMapperLambda18() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        return MedleyAPIMapper._lambda$getBrightcoveVideos$19((String) value);
    }
}
