/*
 * Captures a MedleyAPIMapper, a data source and a menu name, then, as an RxJava Func1, hands all
 * three together with each response to the mapper's static getStories helper.
 */
package com.alvefen.cms.service.medley;

import com.alvefen.cms.entity.config.DataSourceModel;

import rx.functions.Func1;

final class MedleyAPIMapperLambda2 implements Func1 {
    private final MedleyAPIMapper mapper;
    private final DataSourceModel.DataSource dataSource;
    private final String menuName;

    private MedleyAPIMapperLambda2(MedleyAPIMapper mapper, DataSourceModel.DataSource dataSource, String menuName) {
        this.mapper = mapper;
        this.dataSource = dataSource;
        this.menuName = menuName;
    }

    /**
     * A new object per call keeps each request's mapper, data source and menu name separate from
     * the others.
     */
    public static Func1 lambdaFactory$(MedleyAPIMapper mapper, DataSourceModel.DataSource dataSource, String menuName) {
        return new MedleyAPIMapperLambda2(mapper, dataSource, menuName);
    }

    @Override
    public Object call(Object response) {
        // The response is passed on uncast as Object, so the helper alone fixes what type it
        // expects.
        return MedleyAPIMapper._lambda$getStories$1(this.mapper, this.dataSource, this.menuName, response);
    }
}
