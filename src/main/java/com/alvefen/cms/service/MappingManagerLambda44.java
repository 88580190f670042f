/*
 * Binds one OkHttpClient to the static _lambda$getWeatherData$38 as a raw rx Func2, whose first
 * argument is a String and second a DataSourceModel.DataSource.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.DataSourceModel;

import okhttp3.OkHttpClient;

import rx.functions.Func2;

final class MappingManagerLambda44 implements Func2 {
    private final OkHttpClient client;

    private MappingManagerLambda44(OkHttpClient client) {
        this.client = client;
    }

    public static Func2 lambdaFactory$(OkHttpClient client) {
        // Each call creates a new instance holding the given client, so requests use whichever
        // client the caller supplies.
        return new MappingManagerLambda44(client);
    }

    @Override
    public Object call(Object o, Object o2) {
        // Order matters: the String comes first and the DataSource second.
        return MappingManager._lambda$getWeatherData$38(this.client, (String) o, (DataSourceModel.DataSource) o2);
    }
}
