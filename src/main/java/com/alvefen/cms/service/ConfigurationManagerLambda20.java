/*
 * Wraps ConfigurationManager.onSoundSuccess as a no-argument RxJava Action0, so invoking call runs
 * that method on the bound manager.
 */
package com.alvefen.cms.service;

import rx.functions.Action0;

final class ConfigurationManagerLambda20 implements Action0 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda20(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action0 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda20(configurationManager);
    }

    /**
     * Runs synchronously on the invoking thread, and any exception from onSoundSuccess propagates
     * out of call.
     */
    public void call() {
        this.configurationManager.onSoundSuccess();
    }
}
