/*
 * Fetches a remote news feed and turns each story into a core item stamped with the data source it
 * came from. getStories builds a Retrofit client from the endpoint, path and query map in the rest
 * config. It then walks every item of the returned channel, copying the source's name, URL, source
 * field and ad tag, resolving live stream links, and tagging the menu name. newInstance copies
 * settings into mappingManagerConfig and returns a fresh mapper.
 */
package com.alvefen.cms.service.arc;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.service.CoreAPIMapper;
import com.alvefen.cms.service.MappingManagerConfig;
import com.alvefen.cms.service.RestManagerConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Fetches news feed stories and maps them to core items tagged with their data source.
 */
public class ArcAPIMapper implements CoreAPIMapper {

    @Override
    public Observable<List<CoreItem>> getStories(final DataSourceModel.DataSource source, String menuName, RestManagerConfig restManagerConfig) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // BODY logs full request and response bodies, headers included.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(logging);
        // Connect, read and write each allow five minutes, so a slow feed stalls the stream for a
        // long time rather than failing fast.
        httpClient.connectTimeout(5, TimeUnit.MINUTES);
        httpClient.readTimeout(5, TimeUnit.MINUTES);
        httpClient.writeTimeout(5, TimeUnit.MINUTES);

        // Lenient parsing lets the converter accept loosely formed JSON instead of failing.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // A new client is built on every call, so each data source's endpoint becomes its own base
        // URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(restManagerConfig.getEndpoint())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient.build())
                .build();

        return retrofit.create(ArcRestApi.class)
                .getStories(restManagerConfig.getPath(), restManagerConfig.getQueryMap())
                .concatMap(coreNewsFeed -> {
                    if (coreNewsFeed.getChannel() != null) {

                        for (int i = 0; i < coreNewsFeed.getChannel().getItem().size(); i++) {

                            coreNewsFeed.getChannel().getItem().get(i).setDatasource_source(new String(source.getSource()));
                            coreNewsFeed.getChannel().getItem().get(i).setDatasource_url(new String(source.getBaseUrl()));
                            coreNewsFeed.getChannel().getItem().get(i).setDatasource_name(new String(source.getName()));
                            // The ad tag is only set when the source has one, so items keep any
                            // existing ad tag otherwise.
                            if (source.getAdTag() != null) {
                                coreNewsFeed.getChannel().getItem().get(i).setAd_tag(new String(source.getAdTag()));
                            }

                            //iterate through the datasource lookup table and match the daiurl to the url field
                            if (source.getType().equalsIgnoreCase("live_stream_json_feed") && source.getLookup() != null) {
                                // There is no break, so when several lookup entries match the
                                // item's DAI URL, the last one's channel id becomes the link.
                                for (int j = 0; j < source.getLookup().size(); j++) {
                                    if (coreNewsFeed.getChannel().getItem().get(i).getDaiUrl().equalsIgnoreCase(source.getLookup().get(j).getUrl())) {
                                        coreNewsFeed.getChannel().getItem().get(i).setLink(source.getLookup().get(j).getChannelid());
                                    }
                                }
                            }

                            // The extra map receives the caller's menu name and this mapper's
                            // source label for every item.
                            coreNewsFeed.getChannel().getItem().get(i).getExtra().put("menu_name", menuName);
                            coreNewsFeed.getChannel().getItem().get(i).getExtra().put("source", getSource());

                            // A missing full text becomes an empty string, so later readers get a
                            // non-null value.
                            if (coreNewsFeed.getChannel().getItem().get(i).getFull_text() == null) {
                                coreNewsFeed.getChannel().getItem().get(i).setFull_text(new String(""));
                            }

                        }

                        // The emitted list is the channel's own item list, changed in place above.
                        return Observable.just(coreNewsFeed.getChannel().getItem());
                    }

                    // A feed with no channel yields an empty list rather than an error.
                    return Observable.just(new ArrayList<>());
                });
    }

    @Override
    public Observable<List<CoreItem>> getBreakingNews(DataSourceModel.DataSource source, String menu_name, RestManagerConfig restManagerConfig) {
        return null;
    }

    @Override
    public String getSource() {
        return "lakana";
    }

    @Override
    public Observable<List<CoreImage>> getImages(CoreItem item) {
        return null;
    }

    @Override
    public Observable<List<CoreVideo>> getVideos(CoreItem item) {
        return null;
    }

    @Override
    public CoreAPIMapper newInstance(MappingManagerConfig config) {
        // Four settings are copied before the new mapper is created.
        mappingManagerConfig.setAppMode(config.getAppMode());
        mappingManagerConfig.setBrightcoveTokenUrl(config.getBrightcoveTokenUrl());
        mappingManagerConfig.setJsonConfigUrl(config.getJsonConfigUrl());
        mappingManagerConfig.setKillswitchUrl(config.getKillswitchUrl());
        return new ArcAPIMapper();
    }

    @Override
    public String getCountParameter() {
        // The name of the query parameter that sets how many rows the feed returns.
        return "nbRows";
    }

}
