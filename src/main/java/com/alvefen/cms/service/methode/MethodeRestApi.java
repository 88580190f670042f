/*
 * Retrofit interface that sends one GET per call, inserting the path and query map as given
 * without encoding them again, and returns the parsed CoreNewsFeed as an Observable.
 */
package com.alvefen.cms.service.methode;

import com.alvefen.cms.entity.newsfeed.core.CoreNewsFeed;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MethodeRestApi {
    @GET("{path}")
    Observable<CoreNewsFeed> getMethodeStories(@Path(encoded = true, value = "path") String path, @QueryMap(encoded = true) Map<String, String> queryMap);
}
