/*
 * Retrofit interface for the feed: getStories appends an already-encoded path and query
 * parameters, while getImages requests the base URL itself, via ".", with only query parameters.
 */
package com.alvefen.cms.service.worldnow;

import com.alvefen.cms.entity.newsfeed.worldnow.GalleryRssNewsResult;
import com.alvefen.cms.entity.newsfeed.worldnow.RssNewsResult;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface WorldNowRestApi {

    @GET("{path}")
    public Observable<RssNewsResult> getStories(@Path(encoded = true, value = "path") String path, @QueryMap(encoded = false) Map<String, String> params);

    @GET(".")
    public Observable<GalleryRssNewsResult> getImages(@QueryMap(encoded = false) Map<String, String> params);
}
