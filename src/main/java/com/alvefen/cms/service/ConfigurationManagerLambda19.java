/*
 * Wraps ConfigurationManager.onSoundFailure as an RxJava Action1 that passes each received object
 * on as a Throwable.
 */
package com.alvefen.cms.service;

import rx.functions.Action1;

final class ConfigurationManagerLambda19 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda19(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    /**
     * Each call creates a fresh wrapper. Two wrappers around the same manager are distinct objects
     * that call the same method.
     */
    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda19(configurationManager);
    }

    public void call(Object obj) {
        this.configurationManager.onSoundFailure((Throwable) obj);
    }
}
