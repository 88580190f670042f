/*
 * Maps Medley feed responses into the SDK's CoreItem model and resolves the extra media those
 * items point to. getStories builds a Retrofit client on the request's endpoint, flattens the
 * response into entities or story items, maps each one through either the inline entity branch or
 * mapItems, and gathers the results into one list. While mapping, it stores video hints in each
 * item's extra map; getVideos later reads them back and builds a Brightcove playback URL from a
 * token, a configured URL template and the video's bctid. getImages follows the same pattern for
 * gallery photos. The photo and video lookups call MappingManager.getInstance with
 * mappingManagerConfig, which newInstance fills in.
 */
package com.alvefen.cms.service.medley;

import android.net.Uri;

import com.alvefen.news.entities.brightcove.BrightcoveTokenResponse;
import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.core.CoreType;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreProvider;
import com.alvefen.cms.entity.newsfeed.core.CoreRelatedContent;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.entity.newsfeed.medley.Entities;
import com.alvefen.cms.entity.newsfeed.medley.Items;
import com.alvefen.cms.service.AlveFenRestApi;
import com.alvefen.cms.service.CoreAPIMapper;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.cms.service.MappingManagerConfig;
import com.alvefen.cms.service.RestManagerConfig;
import com.alvefen.cms.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class MedleyAPIMapper implements CoreAPIMapper {

    public MedleyAPIMapper() {
    }

    @Override
    public CoreAPIMapper newInstance(MappingManagerConfig config) {
        // Copies the four settings onto mappingManagerConfig and then returns a new mapper; the
        // photo and video lookups below pass mappingManagerConfig to MappingManager.getInstance.
        mappingManagerConfig.setAppMode(config.getAppMode());
        mappingManagerConfig.setBrightcoveTokenUrl(config.getBrightcoveTokenUrl());
        mappingManagerConfig.setJsonConfigUrl(config.getJsonConfigUrl());
        mappingManagerConfig.setKillswitchUrl(config.getKillswitchUrl());

        return new MedleyAPIMapper();
    }

    @Override
    public Observable<List<CoreItem>> getStories(DataSourceModel.DataSource dataSource, String urlName, RestManagerConfig restManager) {

        // BODY level logs full request and response bodies along with headers. A new OkHttp client
        // and Retrofit instance are built on every call, so each request uses the endpoint of the
        // restManager passed in.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        httpClient.connectTimeout(5, TimeUnit.MINUTES);

        // Lenient parsing lets Gson accept JSON that is not strictly well formed instead of
        // failing the request.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        MedleyRestApi MedleyRestApi = new Retrofit.Builder()
                .baseUrl(restManager.getEndpoint())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient.build())
                .build()
                .create(MedleyRestApi.class);

        // A response with more than one entity is emitted entity by entity. With exactly one
        // entity, that entity's detail items are emitted instead, so a single-section response
        // yields its stories. The response needs at least one entity because the else branch reads
        // entities[0]; an exception thrown inside concatMap reaches the subscriber as an error.
        return MedleyRestApi.getStories(restManager.getPath(), restManager.getQueryMap())
                .concatMap(data -> {
                    if (data.entities.length > 1) {
                        return Observable.from(data.entities);
                    } else {
                        return  Observable.from(data.entities[0].details.items);
                    }

                })
                .concatMap(cmssrcType -> {
                    // Items go through mapItems and also get their own nested detail items mapped
                    // as sub-items; anything else is cast to Entities and mapped inline below.
                    if (cmssrcType instanceof Items) {
                        Items item = (Items) cmssrcType;
                        CoreItem coreItem = mapItems(item, dataSource, urlName);

                        // Sub-items are attached only when the nested array is present and
                        // non-empty, so a leaf story gets no sub-item list.
                        if (item.details != null && item.details.items != null && item.details.items.length > 0) {
                            List<CoreItem> items = new ArrayList<>();
                            for (Items subItem : item.details.items) {
                                CoreItem subCoreItem = mapItems(subItem, dataSource, urlName);
                                items.add(subCoreItem);
                            }
                            coreItem.setSubItems(items);
                        }

                        return Observable.just(coreItem);
                    } else {
                        Entities item = (Entities) cmssrcType;

                        CoreItem coreItem = new CoreItem();

                        //set the custom data source name in the core item before pulling the end points so we can
                        // pass the item around within the SDK
                        coreItem.setDatasource_source(new String(dataSource.getSource()));
                        coreItem.setDatasource_url(new String(dataSource.getBaseUrl()));
                        coreItem.setDatasource_name(new String(dataSource.getName()));
                        coreItem.setAd_tag(new String(dataSource.getAdTag()));

                        //set the url_name
                        coreItem.getExtra().put("menu_name", urlName);

                        if (item.description != null) {
                            coreItem.setContentDescription(item.description);
                        }

                        if (item.body_content != null) {
                            coreItem.setFull_text(new String(item.body_content));
                        }

                        if (item.canonical_url != null) {
                            coreItem.setCanonical_url(new String(item.canonical_url));
                            coreItem.setLink(new String(item.canonical_url));
                        }

                        // headline, pub_date, guid and primary_category are wrapped with new
                        // String, which throws on null, so an entity must carry all four; the
                        // optional fields are guarded instead.
                        coreItem.setTitle(new String(item.headline));

                        coreItem.setPub_date(new String(item.pub_date));
                        if (item.content_updated != null) {
                            coreItem.setContent_updated(new String(item.content_updated));
                            coreItem.setLast_edit_date(new String(item.content_updated));
                        }
                        coreItem.setGuid(new String(item.guid));
                        // item_class is reduced to a CoreType string by getCoreItemType, not
                        // stored raw.
                        coreItem.setItem_class(getCoreItemType(item.item_class));

                        // One image is always attached, built from the tease fields. The URL is
                        // left unset when absent, but height and width are still copied.
                        CoreImage coreImage = new CoreImage();
                        if (item.teaseimage_url != null) {
                            coreImage.setUrl(new String(item.teaseimage_url));
                        }
                        coreImage.setHeight(new Integer(item.teaseimage_height));
                        coreImage.setWidth(new Integer(item.teaseimage_width));
                        List<CoreImage> coreImageList = new ArrayList<>();
                        coreImageList.add(coreImage);

                        coreItem.setImages(coreImageList);
                        coreItem.setPrimary_category(new String(item.primary_category));

                        if (item.topics != null) {
                            coreItem.setTopics(Arrays.asList(item.topics));
                        }

                        if (item.details.highlights != null) {
                            coreItem.setHighLights(Arrays.asList(item.details.highlights));
                        }

                        if (item.topics != null) {
                            coreItem.setTopics(Arrays.asList(item.topics));
                        }

                        if (item.details.highlights != null) {
                            coreItem.setHighLights(Arrays.asList(item.details.highlights));
                        }

                        // A lead_related value naming a vendor video wins over a Brightcove
                        // media_url. In either case the chosen URL and the originating site are
                        // stored in the extra map as video_param_1 and video_param_2, and
                        // getVideos reads them later.
                        if (item.details.lead_related != null && item.details.lead_related.contains("videos.vendorvideo")) {
                            coreItem.setShouldGetVideos(true);
                            coreItem.getExtra().put("video_param_1", item.details.lead_related);
                            coreItem.getExtra().put("video_param_2", item.originating_site);
                        } else if (item.media_url != null && item.media_url.contains("brightcove")) {
                            coreItem.setShouldGetVideos(true);
                            coreItem.getExtra().put("video_param_1", item.media_url);
                            coreItem.getExtra().put("video_param_2", item.originating_site);
                        }

                        // Each related object becomes a CoreRelatedContent with guid, item class
                        // and tease image URL, and all three must be non-null for new String to
                        // succeed. The related item class is copied as given rather than mapped
                        // through getCoreItemType.
                        if (item.details.related_objects != null) {
                            ArrayList<CoreRelatedContent> coreRelatedContents = new ArrayList<>();
                            for (Items baseObject : item.details.related_objects) {
                                CoreRelatedContent coreRelatedContent = new CoreRelatedContent();
                                coreRelatedContent.setGuid(new String(baseObject.guid));
                                coreRelatedContent.setItem_class(new String(baseObject.item_class));
                                CoreImage coreImageRelatedContent = new CoreImage();
                                coreImageRelatedContent.setUrl(new String(baseObject.teaseimage_url));
                                coreRelatedContent.setImage(coreImageRelatedContent);
                                coreRelatedContents.add(coreRelatedContent);
                            }
                            coreItem.setRelated_content(coreRelatedContents);
                        }

                        if (item.provider != null) {
                            CoreProvider coreProvider = new CoreProvider();
                            coreProvider.setName(new String(item.provider.name));
                            coreProvider.setAttribution(new String(item.provider.attribution));
                            coreItem.setProvider(coreProvider);
                        }
                        if (item.details != null && item.details.items != null && item.details.items.length > 0) {
                            List<CoreItem> items = new ArrayList<>();
                            for (Items subItem : item.details.items) {
                                CoreItem subCoreItem = mapItems(subItem, dataSource, urlName);
                                items.add(subCoreItem);
                            }
                            coreItem.setSubItems(items);
                        }

                        // Each mapped item is emitted on its own. concatMap keeps response order,
                        // and toList then gathers the items into a single list once the response
                        // completes.
                        return Observable.just(coreItem);
                    }
                })
                .toList();
    }

    @Override
    public Observable<List<CoreItem>> getBreakingNews(DataSourceModel.DataSource dataSource, String urlName, RestManagerConfig restManagerConfig) {
       return null;
    }

    /**
     * Maps one story item into a CoreItem, filling the same data-source fields as the entity
     * branch plus author, premium flag, django id and a gallery flag. body_content, canonical_url,
     * pub_date, guid, primary_category and details.django_id are wrapped with new String and so
     * must be non-null, while headline, description, content_updated, by, topics and provider are
     * optional.
     */
    private CoreItem mapItems(Items item, DataSourceModel.DataSource dataSource, String urlName) {
        CoreItem coreItem = new CoreItem();
        //set the custom data source name in the core item before pulling the end points so we can
        // pass the item around within the SDK
        coreItem.setDatasource_source(new String(dataSource.getSource()));
        coreItem.setDatasource_url(new String(dataSource.getBaseUrl()));
        coreItem.setDatasource_name(new String(dataSource.getName()));
        coreItem.setAd_tag(new String(dataSource.getAdTag()));

        //set the url_name
        coreItem.getExtra().put("menu_name", urlName);
        coreItem.setFull_text(new String(item.body_content));
        coreItem.setCanonical_url(new String(item.canonical_url));
        coreItem.setLink(new String(item.canonical_url));

        if (item.headline != null) {
            coreItem.setTitle(new String(item.headline));
        }

        coreItem.setPub_date(new String(item.pub_date));
        if (item.content_updated != null) {
            coreItem.setContent_updated(new String(item.content_updated));
            coreItem.setLast_edit_date(new String(item.content_updated));
        }
        coreItem.setGuid(new String(item.guid));
        coreItem.setItem_class(getCoreItemType(item.item_class));

        if (item.description != null) {
            coreItem.setContentDescription(item.description);
        }

        if (item.by != null) {
            coreItem.setAuthor(item.by[0].name);
        }

        // getItem_class holds the mapped CoreType string at this point, so a gallery type marks
        // the item as needing its images fetched.
        if (coreItem.getItem_class().contains("gallery")) {
            coreItem.setShouldGetImages(true);
        }

        // Only the first byline is used; with no by array the author becomes an empty string
        // rather than null.
        if (item.by != null) {
            coreItem.setAuthor(item.by[0].name);
        } else {
            coreItem.setAuthor(new String(""));
        }

        CoreImage coreImage = new CoreImage();
        if (item.teaseimage_url != null) {
            coreImage.setUrl(new String(item.teaseimage_url));
        }
        coreImage.setHeight(new Integer(item.teaseimage_height));
        coreImage.setWidth(new Integer(item.teaseimage_width));
        List<CoreImage> coreImageList = new ArrayList<>();
        coreImageList.add(coreImage);

        coreItem.setImages(coreImageList);
        coreItem.setPremiumArticle(new Boolean(item.isPremium()));


        coreItem.setPrimary_category(new String(item.primary_category));

        coreItem.setDjangoId(new String(item.details.django_id));

        if (item.topics != null) {
            coreItem.setTopics(Arrays.asList(item.topics));
        }

        if (item.details.highlights != null) {
            coreItem.setHighLights(Arrays.asList(item.details.highlights));
        }

        // Uses the same video hint rule as the entity branch: a vendor video in lead_related
        // first, then a Brightcove media_url.
        if (item.details.lead_related != null && item.details.lead_related.contains("videos.vendorvideo")) {
            coreItem.setShouldGetVideos(true);
            coreItem.getExtra().put("video_param_1", item.details.lead_related);
            coreItem.getExtra().put("video_param_2", item.originating_site);
        } else if (item.media_url != null && item.media_url.contains("brightcove")) {
            coreItem.setShouldGetVideos(true);
            coreItem.getExtra().put("video_param_1", item.media_url);
            coreItem.getExtra().put("video_param_2", item.originating_site);
        }

        if (item.provider != null) {
            CoreProvider coreProvider = new CoreProvider();
            coreProvider.setName(new String(item.provider.name));
            coreProvider.setAttribution(new String(item.provider.attribution));
            coreItem.setProvider(coreProvider);
        }

        return coreItem;
    }


    /**
     * Classifies by substring, checking the story markers first, then gallery, then vendor video.
     * For example "photos.medleygallery" passes the story checks without a match and yields
     * photo_gallery, while "photos.medleyphoto" matches medleyphoto and yields story. Unknown
     * classes give none. item_class must be non-null for contains to run.
     */
    private String getCoreItemType(String item_class) {
        if (item_class.contains("news.medleystory") || item_class.contains("apjobs.apstory")
                || item_class.contains("feed_importer.importedfeeditem/") || item_class.contains("medleyphoto") ||
                item_class.contains("overrides.myflatpage")) {
            return CoreType.story.toString();
        } else if (item_class.contains("photos.medleygallery")) {
            return CoreType.photo_gallery.toString();
        } else if (item_class.contains("videos.vendorvideo")) {
            return CoreType.video.toString();
        } else {
            return CoreType.none.toString();
        }
    }

    @Override
    public String getSource() {
        return "medley";
    }

    @Override
    public String getCountParameter() {
        return "count";
    }

    @Override
    public Observable<List<CoreImage>> getImages(CoreItem coreItem) {
        return getMedleyPhotos(coreItem);
    }

    @Override
    public Observable<List<CoreVideo>> getVideos(CoreItem coreItem) {
        // These are the parameters stored while mapping stories; an item with no video hint has no
        // video_param_1 and gets an empty list.
        String videoParam1 = (String) coreItem.getExtra().get("video_param_1");
        String videoParam2 = (String) coreItem.getExtra().get("video_param_2");

        if (videoParam1 != null) {
            // A vendor video reference needs its feed fetched first to learn the media URL and
            // originating site, so it goes to the one-argument lookup. A Brightcove media URL
            // already carries the bctid, so it goes to the two-argument lookup along with the
            // originating site. Errors in either chain become an empty list.
            if (videoParam1.contains("videos.vendorvideo")) {
                return getBrightcoveVideos(videoParam1)
                        .concatMap(coreVideos -> {
                            return Observable.just(coreVideos);
                        })
                        .onErrorReturn(err -> {
                            return new ArrayList();
                        });

            }

            return getBrightcoveVideos(videoParam1, videoParam2)
                    .concatMap(coreVideos -> {
                        return Observable.just(coreVideos);
                    })
                    .onErrorReturn(err -> {
                        return new ArrayList();
                    });
        }

        return Observable.just(new ArrayList());
    }


    /**
     * Looks up the gallery_photos data source and puts the item's guid in place of the 00000
     * marker in its base URL; the map must contain that key.
     */
    private Observable<Uri> getBaseHomePhotosUri(CoreItem coreItem) {

        return MappingManager.getInstance(mappingManagerConfig).getDataSourceMap().map(dataSourceMap -> {
            String mediaUrl = new String(dataSourceMap.get("gallery_photos").getBaseUrl());

            return Uri.parse(mediaUrl.replace("00000", coreItem.getGuid()));
        });
    }

    /**
     * Splits the gallery URI into a scheme-and-host endpoint, a path and a query map so it fits
     * RestManagerConfig, then hands it to the overload that performs the request.
     */
    private Observable<List<CoreImage>> getMedleyPhotos(CoreItem coreItem) {
        return getBaseHomePhotosUri(coreItem).concatMap(baseHomePhotoUri -> {
            String endpoint = MappingManager.buildUrlWithoutQueries(baseHomePhotoUri.getScheme(), baseHomePhotoUri.getHost(), "");
            String path = baseHomePhotoUri.getPath();
            Map<String, String> queries = Utils.buildQueryMap(baseHomePhotoUri);
            RestManagerConfig restManageConfig = RestManagerConfig.getInstance().setEndpoint(endpoint).setPath(path).setQueryMap(queries);

            return getMedleyPhotos(restManageConfig);
        });
    }

    private Observable<CoreItem> addGalleryImages(CoreItem coreItem) {
        if (coreItem.getItem_class() != null && coreItem.getItem_class().contains("Gallery")) {
            return getMedleyPhotos(coreItem).concatMap(images -> {
                coreItem.setImages(images);
                return Observable.just(coreItem);
            });
        }
        return Observable.just(coreItem);
    }

    private Observable<CoreItem> addVideos(CoreItem coreItem, String param1, String param2) {
        if (param1 != null) {
            if (param1.contains("videos.vendorvideo")) {
                return getBrightcoveVideos(param1)
                        .concatMap(videos -> {
                            if (videos != null) {
                                coreItem.setVideos(videos);
                            }
                            return Observable.just(coreItem);
                        })
                        .onErrorReturn(err -> {
                            return coreItem;
                        });
            }

            return getBrightcoveVideos(param1, param2)
                    .concatMap(videos -> {
                        if (videos != null) {
                            coreItem.setVideos(videos);
                        }
                        return Observable.just(coreItem);
                    })
                    .onErrorReturn(err -> {
                        return coreItem;
                    });
        }
        return Observable.just(coreItem);
    }

    /**
     * Fetches a gallery feed and turns each detail item of its first entity into a CoreImage, with
     * the description as caption and the tease image as URL; both fields must be non-null. The
     * client is set up the same way as in getStories.
     */
    private Observable<List<CoreImage>> getMedleyPhotos(RestManagerConfig restManager) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);
        httpClient.connectTimeout(5, TimeUnit.MINUTES);

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        AlveFenRestApi restApi = new Retrofit.Builder()
                .baseUrl(restManager.getEndpoint())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient.build())
                .build()
                .create(AlveFenRestApi.class);

        return restApi.getStories(restManager.getPath(), restManager.getQueryMap())
                .map(data -> {
                    List<CoreImage> coreImages = new ArrayList<>();

                    for (int x = 0; x < data.entities[0].details.items.length; x++) {
                        Items item = data.entities[0].details.items[x];
                        CoreImage coreImage = new CoreImage();
                        coreImage.setCaption(new String(item.description));
                        coreImage.setUrl(new String(item.teaseimage_url));
                        coreImages.add(coreImage);
                    }

                    return coreImages;
                });
    }

    /**
     * Resolves a vendor video reference to a playable URL. zip waits for one value from each of
     * the video feed, the token table and the brightcove_url data source before combining them.
     */
    private Observable<List<CoreVideo>> getBrightcoveVideos(String videoUrl) {
        if (videoUrl == null) {
            return null;
        }

        return Observable.zip(MappingManager.getInstance(mappingManagerConfig).getBrightcoveVideoFeed(videoUrl),
                MappingManager.getInstance(mappingManagerConfig).getBrightcoveTokens(),
                MappingManager.getInstance(mappingManagerConfig).getDataSource("brightcove_url"),
                (entities, brightcoveTokenResponse, dataSource) -> {
                    String url = dataSource.getBaseUrl();
                    // YouTube and photo media are not resolved through Brightcove; returning null
                    // here makes the next step emit an empty list.
                    if (!entities.media_url.contains("youtube") && !entities.media_url.contains("photos")) {
                        Uri originatingSiteUri = Uri.parse(entities.originating_site);
                        Uri uri = Uri.parse(entities.media_url);

                        // The token is keyed by the last path segment of the originating site, so
                        // a site whose path ends in /news uses the token stored under news. In the
                        // template, the 11111 marker takes the token and 00000 takes the bctid
                        // query parameter of the media URL.
                        BrightcoveTokenResponse.BrightcoveTokenItem token = brightcoveTokenResponse.get(originatingSiteUri.getLastPathSegment());

                        url = url.replace("11111", token.token)
                                .replace("00000", uri.getQueryParameter("bctid"));

                        return url;
                    }

                    return null;
                })
                .concatMap(url -> {
                    if (url == null) {
                        return Observable.just(new ArrayList<CoreVideo>());
                    }
                    // The resolved URL is fetched, and only the full-length rendition is returned,
                    // as a one-element list.
                    return MappingManager.getInstance(mappingManagerConfig).getBrightcoveVideos(url).concatMap(brightcoveVideoResponse -> {
                        List<CoreVideo> coreVideos = new ArrayList<>();

                        CoreVideo coreVideo = new CoreVideo();
                        coreVideo.setUrl(new String(brightcoveVideoResponse.videoFullLength.url));
                        coreVideos.add(coreVideo);

                        return Observable.just(coreVideos);
                    });
                });
    }

    /**
     * Works like the one-argument overload, except that the media URL and originating site arrive
     * as arguments. No feed request is made, so only the tokens and the data source are zipped.
     */
    private Observable<List<CoreVideo>> getBrightcoveVideos(String param, String param2) {
        if (param == null) {
            return null;
        }

        return Observable.zip(MappingManager.getInstance(mappingManagerConfig).getBrightcoveTokens(),
                MappingManager.getInstance(mappingManagerConfig).getDataSource("brightcove_url"),
                (brightcoveTokenResponse, dataSource) -> {
                    String url = dataSource.getBaseUrl();
                    if (!param.contains("youtube") && !param.contains("photos")) {
                        Uri originatingSiteUri = Uri.parse(param2);
                        Uri uri = Uri.parse(param);
                        BrightcoveTokenResponse.BrightcoveTokenItem token = brightcoveTokenResponse.get(originatingSiteUri.getLastPathSegment());
                        url = url.replace("11111", token.token)
                                .replace("00000", uri.getQueryParameter("bctid"));

                        return url;
                    }

                    return null;
                })
                .concatMap(url -> {
                    if (url == null) {
                        return Observable.just(new ArrayList<CoreVideo>());
                    }
                    return MappingManager.getInstance(mappingManagerConfig).getBrightcoveVideos(url).concatMap(brightcoveVideoResponse -> {
                        List<CoreVideo> coreVideos = new ArrayList<>();

                        CoreVideo coreVideo = new CoreVideo();
                        coreVideo.setUrl(new String(brightcoveVideoResponse.videoFullLength.url));
                        // When captioning is present, the first caption source's URL is attached,
                        // so the caption source list must have at least one entry.
                        if (brightcoveVideoResponse.captioning != null) {
                            coreVideo.setCaptionUrl(new String(brightcoveVideoResponse.captioning.captionSources.get(0).url));
                        }
                        coreVideos.add(coreVideo);

                        return Observable.just(coreVideos);
                    });
                });
    }
}
