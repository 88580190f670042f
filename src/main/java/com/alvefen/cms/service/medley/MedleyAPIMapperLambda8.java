/*
 * Holds a MedleyAPIMapper so that each Uri passed to this RxJava Func1 reaches the getMedleyPhotos
 * helper together with that mapper.
 */
package com.alvefen.cms.service.medley;

import android.net.Uri;

import rx.functions.Func1;

final class MedleyAPIMapperLambda8 implements Func1 {
    private final MedleyAPIMapper mapper;

    private MedleyAPIMapperLambda8(MedleyAPIMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Each call wraps the given mapper in a new object instead of sharing one instance.
     */
    public static Func1 lambdaFactory$(MedleyAPIMapper mapper) {
        return new MedleyAPIMapperLambda8(mapper);
    }

    @Override
    public Object call(Object uri) {
        return MedleyAPIMapper._lambda$getMedleyPhotos$7(this.mapper, (Uri) uri);
    }
}
