/*
 * Holds the URLs and run mode that a mapping manager is set up with, built by chaining setters
 * that each store one value and return this same instance. Getters hand back values as stored,
 * except the app mode, which falls back to production when unset.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.ConfigurationModel;

public class MappingManagerConfig {
    private AppMode appMode;
    private String brightcoveTokenUrl;
    private ConfigurationModel configurationModel;
    private String configurationUrl;
    private String jsonConfigUrl;
    private String killswitchUrl;

    public String getKillswitchUrl() {
        return this.killswitchUrl;
    }

    public MappingManagerConfig setKillswitchUrl(String str) {
        this.killswitchUrl = str;
        return this;
    }

    public String getJsonConfigUrl() {
        return this.jsonConfigUrl;
    }

    public MappingManagerConfig setJsonConfigUrl(String str) {
        this.jsonConfigUrl = str;
        return this;
    }

    public String getBrightcoveTokenUrl() {
        return this.brightcoveTokenUrl;
    }

    public MappingManagerConfig setBrightcoveTokenUrl(String str) {
        this.brightcoveTokenUrl = str;
        return this;
    }

    public AppMode getAppMode() {
        // A null mode, from never calling setAppMode or from passing null, reads as PRODUCTION, so
        // callers never get null here.
        return this.appMode != null ? this.appMode : AppMode.PRODUCTION;
    }

    public MappingManagerConfig setAppMode(AppMode appMode) {
        this.appMode = appMode;
        return this;
    }

    public String getConfigurationUrl() {
        return this.configurationUrl;
    }

    public MappingManagerConfig setConfigurationUrl(String str) {
        this.configurationUrl = str;
        return this;
    }

    /**
     * Returns this instance unchanged and starts nothing, so it can end a setter chain.
     */
    public MappingManagerConfig initAsync() {
        return this;
    }
}
