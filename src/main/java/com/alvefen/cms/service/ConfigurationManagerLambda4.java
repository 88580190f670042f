/*
 * Wraps ConfigurationManager.onFailure as an RxJava Action1 that forwards each received object as
 * a Throwable.
 */
package com.alvefen.cms.service;

import rx.functions.Action1;

final class ConfigurationManagerLambda4 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda4(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda4(configurationManager);
    }

    /**
     * ConfigurationManagerLambda7 also calls onFailure, so errors from two separate wrappers end
     * up in one handler.
     */
    public void call(Object obj) {
        this.configurationManager.onFailure((Throwable) obj);
    }
}
