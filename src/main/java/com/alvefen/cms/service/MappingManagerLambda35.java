/*
 * Wraps the static _lambda$getStoriesWithHeaders$29 as a raw rx Func3, casting its three arguments
 * to List, NewsItem and Map in that fixed order.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import java.util.List;
import java.util.Map;

import rx.functions.Func3;

final class MappingManagerLambda35 implements Func3 {
    private static final MappingManagerLambda35 instance = new MappingManagerLambda35();

    private MappingManagerLambda35() {
    }

    public static Func3 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object t1, Object t2, Object t3) {
        // The argument order matters: swapping the inputs causes a ClassCastException.
        return MappingManager._lambda$getStoriesWithHeaders$29((List) t1, (ConfigResponse.Home.NewsItem) t2, (Map) t3);
    }
}
