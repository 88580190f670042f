/*
 * Wraps ConfigurationManager.onFailure as an RxJava Action1 that passes each received object on as
 * a Throwable.
 */
package com.alvefen.cms.service;

import rx.functions.Action1;

final class ConfigurationManagerLambda7 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda7(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda7(configurationManager);
    }

    /**
     * This behaves the same as ConfigurationManagerLambda4. Both are separate classes that reach
     * the same onFailure handler.
     */
    public void call(Object obj) {
        this.configurationManager.onFailure((Throwable) obj);
    }
}
