/*
 * Adapts ConfigurationManager.onCompositeFailure to an RxJava Action1 so it can serve as a
 * callback, handing each received object to the manager as a Throwable.
 */
package com.alvefen.cms.service;

import rx.functions.Action1;

final class ConfigurationManagerLambda13 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda13(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda13(configurationManager);
    }

    public void call(Object obj) {
        // Action1 is used raw, so the argument arrives as Object. A non-Throwable throws
        // ClassCastException here, while null passes the cast unchanged.
        this.configurationManager.onCompositeFailure((Throwable) obj);
    }
}
