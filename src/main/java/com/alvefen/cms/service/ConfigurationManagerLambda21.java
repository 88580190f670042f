/*
 * Wraps ConfigurationManager.onFeaturedNext as an RxJava Action1, forwarding each received value
 * to the manager cast to NavigationModel.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.NavigationModel;

import rx.functions.Action1;

final class ConfigurationManagerLambda21 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda21(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda21(configurationManager);
    }

    /**
     * This uses the same NavigationModel cast as the home-screen wrapper, but the value goes to
     * the featured handler. A value that is not a NavigationModel throws ClassCastException.
     */
    public void call(Object obj) {
        this.configurationManager.onFeaturedNext((NavigationModel) obj);
    }
}
