/*
 * Retrofit interface that sends one GET per call, inserting the path and query map as given
 * without encoding them again, and returns the parsed NewsResponse as an Observable.
 */
package com.alvefen.cms.service.medley;

import com.alvefen.cms.entity.newsfeed.medley.NewsResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MedleyRestApi {
    @GET("{path}")
    Observable<NewsResponse> getStories(@Path(encoded = true, value = "path") String path, @QueryMap(encoded = true) Map<String, String> queryMap);
}
