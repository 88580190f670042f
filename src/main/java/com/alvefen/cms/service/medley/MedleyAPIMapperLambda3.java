/*
 * Forwards a List to a MedleyAPIMapper static helper from getVideos, as one shared stateless
 * RxJava Func1 whose call only casts and delegates.
 */
package com.alvefen.cms.service.medley;

import java.util.List;

import rx.functions.Func1;

final class MedleyAPIMapperLambda3 implements Func1 {
    private static final MedleyAPIMapperLambda3 instance;

    static {
        instance = new MedleyAPIMapperLambda3();
    }

    private MedleyAPIMapperLambda3() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object list) {
        return MedleyAPIMapper._lambda$getVideos$2((List) list);
    }
}
