/*
 * Wraps a three-argument MedleyAPIMapper helper from the video path as an RxJava Func3, using one
 * shared stateless instance that casts its arguments to Entities, Map and DataSource and returns
 * the helper's result.
 */
package com.alvefen.cms.service.medley;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.newsfeed.medley.Entities;

import java.util.Map;

import rx.functions.Func3;

final class MedleyAPIMapperLambda15 implements Func3 {
    private static final MedleyAPIMapperLambda15 instance;

    static {
        instance = new MedleyAPIMapperLambda15();
    }

    private MedleyAPIMapperLambda15() {
    }

    public static Func3 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object entities, Object map, Object dataSource) {
        // Arguments must arrive in this order and with these types, or the casts throw
        // ClassCastException.
        return MedleyAPIMapper._lambda$getBrightcoveVideos$14((Entities) entities, (Map) map, (DataSourceModel.DataSource) dataSource);
    }
}
