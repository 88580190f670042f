/*
 * Retrofit declarations for three GET requests, each returning an RxJava Observable of a list of
 * images, stories or videos decoded from the response body.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface CoreRestApi {

  /**
   * The path "." resolves relative to the Retrofit base URL, so all three methods hit the same
   * endpoint and differ only in their query parameters and result type. With encoded = false,
   * Retrofit URL-encodes each key and value, so callers pass raw strings.
   */
  @GET(".")
  Observable<List<CoreImage>> getImages(@QueryMap(encoded = false) Map<String, String> queryMap);

  @GET(".")
  Observable<List<CoreItem>> getStories(@QueryMap(encoded = false) Map<String, String> queryMap);

  @GET(".")
  Observable<List<CoreVideo>> getVideos(@QueryMap(encoded = false) Map<String, String> queryMap);

}
