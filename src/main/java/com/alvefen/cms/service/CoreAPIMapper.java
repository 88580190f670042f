/*
 * Interface for a source-specific mapper that fetches news items as RxJava Observables of CoreItem
 * lists, plus the images and videos of a single item. Implementations also report their source and
 * count parameter, and they return another mapper from newInstance given a MappingManagerConfig.
 */
package com.alvefen.cms.service;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;

import java.util.List;

import rx.Observable;

public interface CoreAPIMapper {

  /**
   * Interface fields are implicitly public, static and final. This single instance is therefore
   * created when the interface initialises and is shared by every implementation.
   */
  public static final MappingManagerConfig mappingManagerConfig = new MappingManagerConfig();

  public Observable<List<CoreItem>> getStories(DataSourceModel.DataSource dataSource, String breakingNewsUrl, RestManagerConfig config);

  public Observable<List<CoreItem>> getBreakingNews(DataSourceModel.DataSource dataSource, String breakingNewsUrl, RestManagerConfig config);

  public Observable<List<CoreImage>> getImages(CoreItem coreItem);

  public Observable<List<CoreVideo>> getVideos(CoreItem coreItem);

  public String getSource();

  public CoreAPIMapper newInstance(MappingManagerConfig mappingManagerConfig);

  public String getCountParameter();
}
