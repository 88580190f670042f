/*
 * Keeps one CoreItem and, for each List given to this RxJava Func1, calls MedleyAPIMapper's
 * addGalleryImages helper with the item and that list.
 */
package com.alvefen.cms.service.medley;

import com.alvefen.cms.entity.newsfeed.core.CoreItem;

import java.util.List;

import rx.functions.Func1;

final class MedleyAPIMapperLambda9 implements Func1 {
    private final CoreItem item;

    private MedleyAPIMapperLambda9(CoreItem item) {
        this.item = item;
    }

    /**
     * A new object per item keeps each captured CoreItem apart.
     */
    public static Func1 lambdaFactory$(CoreItem item) {
        return new MedleyAPIMapperLambda9(item);
    }

    @Override
    public Object call(Object list) {
        return MedleyAPIMapper._lambda$addGalleryImages$8(this.item, (List) list);
    }
}
