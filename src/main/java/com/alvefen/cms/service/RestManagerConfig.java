/*
 * Carries the base URL, path and query map that RestApiManager methods read to build and send a
 * request. getInstance hands every caller one shared object, and setters return it for chaining.
 */
package com.alvefen.cms.service;

import java.util.Map;

public class RestManagerConfig {

    private String path;
    private String endpoint;
    private Map<String, String> queryMap;
    private static RestManagerConfig mRestManagerConfig;

    /**
     * Created on first call; later calls return that same mutable object, so values set by one
     * caller are seen by all.
     */
    public static RestManagerConfig getInstance() {
        if (mRestManagerConfig == null) {
            mRestManagerConfig = new RestManagerConfig();
        }
        return mRestManagerConfig;
    }



    public String getPath() {
        return path;
    }

    public RestManagerConfig setPath(String path) {
        this.path = path;
        return this;
    }

    public Map<String, String> getQueryMap() {
        return queryMap;
    }

    public RestManagerConfig setQueryMap(Map<String, String> queryMap) {
        this.queryMap = queryMap;
        return this;
    }

    public String getEndpoint() {
        return endpoint;
    }


    public RestManagerConfig setEndpoint(String endpoint) {
        this.endpoint = endpoint;
        return this;
    }




}
