/*
 * Wraps the static _lambda$getWeatherUris$35 as a raw rx Func2, casting its first argument to
 * ConfigResponse.Weather.City and its second to Map.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigResponse;

import java.util.Map;

import rx.functions.Func2;

final class MappingManagerLambda41 implements Func2 {
    private static final MappingManagerLambda41 instance = new MappingManagerLambda41();

    private MappingManagerLambda41() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object o, Object o2) {
        // The argument order is fixed: the city comes first and the map second, and swapping them
        // throws ClassCastException.
        return MappingManager._lambda$getWeatherUris$35((ConfigResponse.Weather.City) o, (Map) o2);
    }
}
