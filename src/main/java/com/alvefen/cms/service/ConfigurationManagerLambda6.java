/*
 * Wraps ConfigurationManager.onNext as an RxJava Action1, forwarding each received value cast to
 * ConfigurationModel.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigurationModel;

import rx.functions.Action1;

final class ConfigurationManagerLambda6 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda6(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda6(configurationManager);
    }

    public void call(Object obj) {
        // A value of another type throws ClassCastException here. A null passes the cast and
        // reaches onNext.
        this.configurationManager.onNext((ConfigurationModel) obj);
    }
}
