/*
 * Wraps ConfigurationManager.onHomeScreenFailure as an RxJava Action1 that hands each received
 * object to the manager as a Throwable.
 */
package com.alvefen.cms.service;

import rx.functions.Action1;

final class ConfigurationManagerLambda16 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda16(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda16(configurationManager);
    }

    public void call(Object obj) {
        // The parameter is Object because Action1 is used raw, so this cast is what fixes the
        // accepted type. Anything other than a Throwable or null throws ClassCastException.
        this.configurationManager.onHomeScreenFailure((Throwable) obj);
    }
}
