/*
 * Wraps ConfigurationManager.onSoundNext as an RxJava Action1, forwarding each received value to
 * the manager cast to SoundModel.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.SoundModel;

import rx.functions.Action1;

final class ConfigurationManagerLambda18 implements Action1 {
    private final ConfigurationManager configurationManager;

    private ConfigurationManagerLambda18(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static Action1 lambdaFactory$(ConfigurationManager configurationManager) {
        return new ConfigurationManagerLambda18(configurationManager);
    }

    public void call(Object obj) {
        // A value not of type SoundModel throws ClassCastException here. A null passes the cast
        // and reaches the manager.
        this.configurationManager.onSoundNext((SoundModel) obj);
    }
}
