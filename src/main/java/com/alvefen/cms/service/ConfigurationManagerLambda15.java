/*
 * Wraps ConfigurationManager.onHomeScreenNext as an RxJava Action1, passing each received value to
 * the manager cast to NavigationModel.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.NavigationModel;

import rx.functions.Action1;

final class ConfigurationManagerLambda15 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda15(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda15(configurationManager);
    }

    public void call(Object obj) {
        // A value of another type fails here with ClassCastException before the manager sees it. A
        // null is passed on as null.
        this.configurationManager.onHomeScreenNext((NavigationModel) obj);
    }
}
