/*
 * Implements CoreAPIMapper for one feed source; only getStories sends a request. It builds a
 * Retrofit client with body logging, five-minute timeouts and lenient Gson, fetches a
 * CoreNewsFeed, stamps every channel item with the data source's fields, the menu name and this
 * mapper's source tag, and emits the items as one list. newInstance copies four settings into
 * mappingManagerConfig before it returns a fresh mapper.
 */
package com.alvefen.cms.service.methode;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.service.CoreAPIMapper;
import com.alvefen.cms.service.MappingManagerConfig;
import com.alvefen.cms.service.RestManagerConfig;
import com.alvefen.cms.service.arc.ArcAPIMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Holds no fields of its own, and every getStories call builds its own OkHttp client and Retrofit
 * instance, so nothing is reused between calls.
 */
public class MethodeAPIMapper implements CoreAPIMapper {

    @Override
    public CoreAPIMapper newInstance(MappingManagerConfig managerConfig) {
        // The four values are written into mappingManagerConfig, which is declared outside this
        // class, and the returned mapper is built with no arguments.
        mappingManagerConfig.setAppMode(managerConfig.getAppMode());
        mappingManagerConfig.setBrightcoveTokenUrl(managerConfig.getBrightcoveTokenUrl());
        mappingManagerConfig.setJsonConfigUrl(managerConfig.getJsonConfigUrl());
        mappingManagerConfig.setKillswitchUrl(managerConfig.getKillswitchUrl());
        return new MethodeAPIMapper();
    }

    @Override
    public String getSource() {
        // Also written under the "source" key of each item's extra map in getStories.
        return "lakana";
    }

    @Override
    public String getCountParameter() {
        return "nbRows";
    }

    @Override
    public Observable<List<CoreItem>> getStories(DataSourceModel.DataSource datasource, String menuName, RestManagerConfig request) {
        Retrofit retrofit;
        request.getEndpoint();
        // Endpoints ending in "/feed" take this branch; any other endpoint reaches the code after
        // it, which builds the client and maps items the same way.
        if (request.getEndpoint().endsWith("/feed")) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs headers and the full request and response bodies of every call.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(loggingInterceptor);
            // Connect, read and write each get five minutes before OkHttp fails the call.
            httpClient.connectTimeout(5, TimeUnit.MINUTES);
            httpClient.readTimeout(5, TimeUnit.MINUTES);
            httpClient.writeTimeout(5, TimeUnit.MINUTES);
            // Lenient Gson accepts slightly malformed JSON, such as unquoted names, instead of
            // rejecting the parse.
            Gson gson = new GsonBuilder().setLenient().create();
            // The endpoint is the base URL, the Gson converter parses the body into a
            // CoreNewsFeed, and the RxJava adapter lets the interface return an Observable.
            retrofit = new retrofit2.Retrofit.Builder().baseUrl(request.getEndpoint()).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(httpClient.build()).build();
            // concatMap keeps responses in order; for each feed the lambda changes the parsed
            // items in place and then emits the list that getItem returns.
            return retrofit.create(MethodeRestApi.class).getMethodeStories(request.getPath(), request.getQueryMap()).concatMap(feed -> {
                // Tag every item with its data source and menu before emitting the list
                for (int i = 0; i < feed.getChannel().getItem().size(); i++) {
                    ((CoreItem) feed.getChannel().getItem().get(i)).setDatasource_source(datasource.getSource());
                    ((CoreItem) feed.getChannel().getItem().get(i)).setDatasource_url(datasource.getBaseUrl());
                    ((CoreItem) feed.getChannel().getItem().get(i)).setDatasource_name(datasource.getName());
                    ((CoreItem) feed.getChannel().getItem().get(i)).setAd_tag(datasource.getAdTag());
                    ((CoreItem) feed.getChannel().getItem().get(i)).getExtra().put("menu_name", menuName);
                    ((CoreItem) feed.getChannel().getItem().get(i)).getExtra().put("source", getSource());
                    // A null full text becomes an empty string, so later reads see "" rather than
                    // null; text that is already set stays as it is.
                    if (((CoreItem) feed.getChannel().getItem().get(i)).getFull_text() == null) {
                        ((CoreItem) feed.getChannel().getItem().get(i)).setFull_text(new String(""));
                    }
                }
                // An empty channel emits an empty list rather than nothing; a null channel or item
                // list throws inside the lambda, and RxJava delivers that as an error to the
                // subscriber.
                return Observable.just(feed.getChannel().getItem());
            });
        }
        // Reached for every endpoint that does not end in "/feed"; the client setup and item
        // stamping from here on match the branch above.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(loggingInterceptor);
        httpClient.connectTimeout(5, TimeUnit.MINUTES);
        httpClient.readTimeout(5, TimeUnit.MINUTES);
        httpClient.writeTimeout(5, TimeUnit.MINUTES);
        Gson gson = new GsonBuilder().setLenient().create();
        retrofit = new retrofit2.Retrofit.Builder().baseUrl(request.getEndpoint()).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).client(httpClient.build()).build();
        return retrofit.create(MethodeRestApi.class).getMethodeStories(request.getPath(), request.getQueryMap()).concatMap(feed -> {
            // For a feed of three items, each one gets the source, base URL, name and ad tag from
            // datasource plus the extra entries menu_name and source, so all three carry identical
            // tags.
            for (int i = 0; i < feed.getChannel().getItem().size(); i++) {
                ((CoreItem) feed.getChannel().getItem().get(i)).setDatasource_source(datasource.getSource());
                ((CoreItem) feed.getChannel().getItem().get(i)).setDatasource_url(datasource.getBaseUrl());
                ((CoreItem) feed.getChannel().getItem().get(i)).setDatasource_name(datasource.getName());
                ((CoreItem) feed.getChannel().getItem().get(i)).setAd_tag(datasource.getAdTag());
                ((CoreItem) feed.getChannel().getItem().get(i)).getExtra().put("menu_name", menuName);
                ((CoreItem) feed.getChannel().getItem().get(i)).getExtra().put("source", getSource());
                if (((CoreItem) feed.getChannel().getItem().get(i)).getFull_text() == null) {
                    ((CoreItem) feed.getChannel().getItem().get(i)).setFull_text(new String(""));
                }
            }
            // The list emitted here is the same item list that the loop just changed.
            return Observable.just(feed.getChannel().getItem());
        });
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
    public Observable<List<CoreItem>> getBreakingNews(DataSourceModel.DataSource datasource, String menuName, RestManagerConfig request) {
        return null;
    }
}
