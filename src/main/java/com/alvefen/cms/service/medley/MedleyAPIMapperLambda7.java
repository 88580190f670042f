/*
 * Carries one CoreItem into an RxJava Func1 that, for each Map it receives, calls
 * MedleyAPIMapper's getBaseHomePhotosUri helper with both and returns its result.
 */
package com.alvefen.cms.service.medley;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import java.util.Map;

import rx.functions.Func1;

final class MedleyAPIMapperLambda7 implements Func1 {
    private final CoreItem item;

    private MedleyAPIMapperLambda7(CoreItem item) {
        this.item = item;
    }

    /**
     * A fresh instance per item, since each one holds its own CoreItem.
     */
    public static Func1 lambdaFactory$(CoreItem item) {
        return new MedleyAPIMapperLambda7(item);
    }

    @Override
    public Object call(Object map) {
        return MedleyAPIMapper._lambda$getBaseHomePhotosUri$6(this.item, (Map) map);
    }
}
