/*
 * Binds two strings, fixed when the object is built, to a four-argument MedleyAPIMapper helper so
 * it can run as an RxJava Func2 over a Map and a DataSource.
 */
package com.alvefen.cms.service.medley;

import com.alvefen.cms.entity.config.DataSourceModel;

import java.util.Map;

import rx.functions.Func2;

final class MedleyAPIMapperLambda17 implements Func2 {
    private final String first;
    private final String second;

    private MedleyAPIMapperLambda17(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a new object on each call because every instance holds its own pair of strings.
     */
    public static Func2 lambdaFactory$(String first, String second) {
        return new MedleyAPIMapperLambda17(first, second);
    }

    @Override
    public Object call(Object map, Object dataSource) {
        // The captured strings go first, then the two call arguments, matching the helper's
        // parameter order.
        return MedleyAPIMapper._lambda$getBrightcoveVideos$17(this.first, this.second, (Map) map, (DataSourceModel.DataSource) dataSource);
    }
}
