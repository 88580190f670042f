/*
 * Declares the single HTTP GET that Retrofit turns into an Observable news feed.
 */
package com.alvefen.cms.service.arc;

import com.alvefen.cms.entity.newsfeed.core.CoreNewsFeed;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit API interface for API
 */
public interface ArcRestApi {
    /**
     * With encoded set, the path keeps its slashes and the query values are sent as given.
     */
    @GET("{path}")
    Observable<CoreNewsFeed> getStories(@Path(value = "path", encoded = true) String path, @QueryMap(encoded = true) Map<String, String> map);
}
