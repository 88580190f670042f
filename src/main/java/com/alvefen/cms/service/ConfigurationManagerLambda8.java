/*
 * Wraps ConfigurationManager.onNewsConfigSuccess as a no-argument RxJava Action0 bound to one
 * manager.
 */
package com.alvefen.cms.service;

import rx.functions.Action0;

final class ConfigurationManagerLambda8 implements Action0 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda8(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action0 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda8(configurationManager);
    }

    /**
     * Runs on the invoking thread, and exceptions from onNewsConfigSuccess propagate to that
     * caller.
     */
    public void call() {
        this.configurationManager.onNewsConfigSuccess();
    }
}
