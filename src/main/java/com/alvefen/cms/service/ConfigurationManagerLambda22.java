/*
 * Wraps ConfigurationManager.onFeaturedFailure as an RxJava Action1 that passes each received
 * object on as a Throwable.
 */
package com.alvefen.cms.service;

import rx.functions.Action1;

final class ConfigurationManagerLambda22 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda22(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda22(configurationManager);
    }

    /**
     * A non-Throwable argument throws ClassCastException here, so onFeaturedFailure receives only
     * a Throwable or null from this path.
     */
    public void call(Object obj) {
        this.configurationManager.onFeaturedFailure((Throwable) obj);
    }
}
