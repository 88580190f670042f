/*
 * Wraps ConfigurationManager.onCompositeNext as an RxJava Action1 that forwards each received
 * value unchanged.
 */
package com.alvefen.cms.service;

import rx.functions.Action1;

final class ConfigurationManagerLambda9 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda9(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda9(configurationManager);
    }

    public void call(Object obj) {
        // Unlike the other Action1 wrappers, this one has no cast. Values of any type, including
        // null, reach onCompositeNext as they arrived.
        this.configurationManager.onCompositeNext(obj);
    }
}
