/*
 * Maps an RSS-shaped JSON news feed into the app's core model. getStories fetches one feed and
 * turns each channel item into a CoreItem with text, images, author, videos and an item class,
 * then emits them together as one list. getImages takes a CoreItem whose guid holds a story id and
 * builds a gallery URL from the "gallery_photos" data source. It then fetches that gallery and
 * returns its decoded images and captions. Each network call builds its own Retrofit client over
 * WorldNowRestApi. The static MappingManagerConfig filled by newInstance is the config getImages
 * uses to look up data sources, so those values decide which gallery source it reads.
 */
package com.alvefen.cms.service.worldnow;

import android.net.Uri;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.core.CoreType;
import com.alvefen.cms.entity.newsfeed.core.CoreImage;
import com.alvefen.cms.entity.newsfeed.core.CoreItem;
import com.alvefen.cms.entity.newsfeed.core.CoreVideo;
import com.alvefen.cms.entity.newsfeed.worldnow.GalleryRssNewsResult;
import com.alvefen.cms.entity.newsfeed.worldnow.Item;
import com.alvefen.cms.service.CoreAPIMapper;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.cms.service.MappingManagerConfig;
import com.alvefen.cms.service.RestManagerConfig;
import com.alvefen.cms.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.LinkedTreeMap;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class WorldNowAPIMapper implements CoreAPIMapper {

    // Shared by all instances; newInstance() updates it.
    private static MappingManagerConfig mappingManagerConfig = new MappingManagerConfig();

    public WorldNowAPIMapper() {
    }


    /**
     * Builds a fresh OkHttp/Retrofit stack against the config's endpoint and requests the config's
     * path with its query map. It flattens channel.item so concatMap maps each item in feed order,
     * and toList emits one list once the response stream completes. Every post carries copies of
     * the source's name, URL, source key and ad tag, plus the given menu name.
     */
    @Override
    public Observable<List<CoreItem>> getStories(DataSourceModel.DataSource source, String menuName, RestManagerConfig config) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs the full request and response bodies of every call.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        // All three timeouts are five minutes, so a stalled feed can hold the stream that long
        // before it errors.
        httpClient.connectTimeout(5, TimeUnit.MINUTES);
        httpClient.readTimeout(5, TimeUnit.MINUTES);//set the readtimeout
        httpClient.writeTimeout(5, TimeUnit.MINUTES);
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.getEndpoint())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient.build())
                .build();

        WorldNowRestApi api = retrofit.create(WorldNowRestApi.class);

        return api.getStories(config.getPath(), config.getQueryMap())
                .concatMap(newsResult -> Observable.from(newsResult.rss.channel.item))
                .concatMap(item -> {
                    CoreItem post = new CoreItem();
                    post.setDatasource_source(new String(source.getSource()));
                    post.setDatasource_url(new String(source.getBaseUrl()));
                    post.setDatasource_name(new String(source.getName()));
                    post.setAd_tag(new String(source.getAdTag()));
                    // The menu name travels in the post's extras map under the key "menu_name".
                    post.getExtra().put("menu_name", menuName);
                    post.setShouldGetVideos(false);


                    String canonicalUrl = new String();
                    // link may arrive as a list or as a single string. For a list only the first
                    // entry is used, and any other shape, null included, leaves the canonical URL
                    // empty.
                    if (item.link instanceof ArrayList) {
                        canonicalUrl = ((ArrayList<String>) item.link).get(0);
                    } else if (item.link instanceof String) {
                        canonicalUrl = (String) item.link;
                    }
                    post.setCanonical_url(canonicalUrl);

                    String dateline = new String();
                    String description;
                    description = item.description != null ? item.description : dateline;
                    // Full text joins the dateline and the description with one space, so dateline
                    // "CITY" and description "Text" give "CITY Text". Without datelines it is the
                    // description alone, and a missing description contributes an empty string.
                    String full_text = item.datelines != null ? item.datelines.dateline
                            + " "
                            + description : description;
                    post.setFull_text(new String(full_text));

                    String title = "";
                    // A missing title becomes an empty string, and a missing storyId leaves the
                    // guid empty at this point.
                    post.setTitle(new String(item.title != null ? item.title : title));

                    String date = new String();
                    post.setPub_date(item.pubDate);

                    String guid = new String();
                    post.setGuid(new String(item.storyId != null ? item.storyId : guid));

                    // The item class depends on the source type first, then on which media blocks
                    // the item has; see getCoreItemType.
                    post.setItem_class(getCoreItemType(item, source));

                    CoreImage coreImage = new CoreImage();
                    // The enclosure URL is the default image, but a media thumbnail replaces it.
                    // The thumbnail may be a list of maps, where the first map's "@url" is taken,
                    // or a single map read the same way.
                    String imageUrl = (item.enclosure != null ? item.enclosure.url : "");
                    if (item.mediaThumbnail != null) {
                        imageUrl = item.mediaThumbnail instanceof ArrayList ?
                                (String) ((LinkedTreeMap) ((ArrayList) item.mediaThumbnail).get(0)).get("@url") :
                                (String) ((LinkedTreeMap) item.mediaThumbnail).get("@url");
                    }
                    coreImage.setUrl(imageUrl);
                    // This one-image list stays only when the item has no body images; the block
                    // below replaces it otherwise.
                    List<CoreImage> images = new ArrayList();
                    images.add(coreImage);
                    post.setImages(images);

                    String authorName = new String();
                    authorName = item.source != null ? item.source.text : authorName;
                    post.setAuthor(authorName);


                    // Body images replace the thumbnail list wholesale. bodyImage is either a list
                    // of maps or a single map, and each map gives "wn:filename" as the URL. When a
                    // "wn:caption" map exists, its "#cdata-section" text becomes the caption.
                    if (item.bodyImages != null) {
                        List<CoreImage> postImages = new ArrayList<>();
                        if (item.bodyImages.bodyImage instanceof ArrayList) {
                            ArrayList bodyImages = (ArrayList) item.bodyImages.bodyImage;
                            for (int i = 0; i < ((ArrayList) item.bodyImages.bodyImage).size(); i++) {
                                CoreImage image = new CoreImage();
                                image.setUrl(new String((String) ((LinkedTreeMap) bodyImages.get(i)).get("wn:filename")));
                                if (((LinkedTreeMap) bodyImages.get(i)).get("wn:caption") != null) {
                                    String caption = (String) ((LinkedTreeMap) ((LinkedTreeMap) bodyImages.get(i)).get("wn:caption")).get("#cdata-section");
                                    image.setCaption(new String(caption));
                                }
                                postImages.add(image);
                            }
                        } else {
                            CoreImage image = new CoreImage();
                            LinkedTreeMap bodyImage = (LinkedTreeMap) item.bodyImages.bodyImage;
                            image.setUrl(new String((String) bodyImage.get("wn:filename")));
                            if (bodyImage.get("wn:caption") != null) {
                                String caption = (String) ((LinkedTreeMap) bodyImage.get("wn:caption")).get("#cdata-section");
                                image.setCaption(new String(caption));
                            }
                            postImages.add(image);

                        }
                        post.setImages(postImages);
                    }


                    // Only items with a story id are flagged for a later image lookup, because
                    // getImages substitutes the guid into the gallery URL.
                    if (item.storyId != null) {
                        post.setGuid(new String(item.storyId));
                        post.setShouldGetImages(true);
                    }


                    // A surfaceable block adds exactly one video. features may be a list or a
                    // single map, and in a list every feature that has an "item" overwrites url,
                    // so the last such feature wins. Inside each one, media:content is either a
                    // list, where the first "@url" is taken, or a single map.
                    if (item.surfaceable != null) {

                        String url = null;

                        if (item.surfaceable.features instanceof ArrayList) {
                            ArrayList features = (ArrayList) item.surfaceable.features;
                            for (int i = 0; i < features.size(); i++) {
                                if (((LinkedTreeMap) (features.get(i))).get("item") != null) {
                                    LinkedTreeMap feature = (LinkedTreeMap) ((LinkedTreeMap) ((LinkedTreeMap) (features.get(i))).get("item")).get("media:group");
                                    if (feature.get("media:content") instanceof ArrayList) {
                                        ArrayList mediaContent = (ArrayList) feature.get("media:content");
                                        url = new String((String) ((LinkedTreeMap) mediaContent.get(0)).get("@url"));
                                    } else {
                                        LinkedTreeMap mediaContent = (LinkedTreeMap) feature.get("media:content");
                                        url = new String((String) ((LinkedTreeMap) mediaContent).get("@url"));
                                    }
                                }
                            }
                        } else {

                            LinkedTreeMap features = (LinkedTreeMap) item.surfaceable.features;
                            if (features.get("item") != null) {
                                LinkedTreeMap feature = (LinkedTreeMap) ((LinkedTreeMap) features.get("item")).get("media:group");

                                if (feature.get("media:content") instanceof ArrayList) {
                                    ArrayList mediaContent = (ArrayList) feature.get("media:content");
                                    url = new String((String) ((LinkedTreeMap) mediaContent.get(0)).get("@url"));
                                } else {
                                    LinkedTreeMap mediaContent = (LinkedTreeMap) feature.get("media:content");
                                    url = new String((String) ((LinkedTreeMap) mediaContent).get("@url"));
                                }
                            }
                        }
                        CoreVideo video = new CoreVideo();
                        video.setUrl(url);

                        post.getVideos().add(video);
                    }

                    // From a media group only the first content entry typed "video/mp4" is added.
                    // The break keeps later matches from adding the same CoreVideo object again,
                    // and a single non-list entry is added only if it has that type.
                    if (item.mediaGroup != null) {
                        CoreVideo video = new CoreVideo();
                        if (item.mediaGroup.mediaContent instanceof ArrayList) {
                            for (LinkedTreeMap content : (ArrayList<LinkedTreeMap>) item.mediaGroup.mediaContent) {
                                String type = (String) content.get("@type");
                                if (type.equals("video/mp4")) {
                                    video.setUrl((String) content.get("@url"));
                                    post.getVideos().add(video);
                                    break;
                                }
                            }
                        } else {
                            LinkedTreeMap mediaContent = (LinkedTreeMap) item.mediaGroup.mediaContent;
                            String type = (String) mediaContent.get("@type");
                            if (type.equals("video/mp4")) {
                                video.setUrl((String) mediaContent.get("@url"));
                                post.getVideos().add(video);
                            }
                        }
                    }

                    return Observable.just(post);
                })
                .toList();
    }

    @Override
    public Observable<List<CoreItem>> getBreakingNews(DataSourceModel.DataSource source, String menuName, RestManagerConfig config) {
        return null;
    }

    @Override
    public Observable<List<CoreVideo>> getVideos(CoreItem item) {
        return null;
    }

    /**
     * Resolves the gallery URI for the item's guid and fetches it as a gallery feed. It emits the
     * images of the first channel item that has a "wn:images" block, in feed order. A missing item
     * list or a missing images block yields an empty list rather than an error.
     */
    @Override
    public Observable<List<CoreImage>> getImages(CoreItem item) {
        return getWorldNowGalleryUri(item)
                .concatMap(galleryUri -> {
                    try {
                        String galleryUrl = "http://" + galleryUri.getHost() + galleryUri.getPath();
                        return this.getWorldNowGalleryImages(galleryUrl, Utils.getPathMap(Utils.splitQuery(new URL(galleryUri.toString()))));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    return null;
                })
                .concatMap(result -> {
                    List<CoreImage> images = new ArrayList<>();

                    if (result.rss.channel.item == null) return Observable.just(images);

                    // channel.item is either a list of item maps, searched in order for the first
                    // one with "wn:images", or a single item map that is checked directly.
                    if (result.rss.channel.item instanceof ArrayList) {
                        LinkedTreeMap imagesWrapper = null;
                        for (int i = 0; i < ((ArrayList) result.rss.channel.item).size(); i++) {
                            if (((LinkedTreeMap) ((ArrayList) result.rss.channel.item).get(i)).get("wn:images") != null) {
                                imagesWrapper = (LinkedTreeMap) ((LinkedTreeMap) ((ArrayList) result.rss.channel.item).get(i)).get("wn:images");
                                break;
                            }
                        }
                        if (imagesWrapper == null) return Observable.just(images);

                        // Each "wn:image" entry has its "wn:url" and "wn:caption" URL-decoded as
                        // UTF-8, so "a%20b+c" becomes "a b c". A missing caption becomes "", and a
                        // decoding exception drops only that one image.
                        if (imagesWrapper.get("wn:image") instanceof ArrayList) {
                            ArrayList wnImages = (ArrayList) imagesWrapper.get("wn:image");
                            for (int i = 0; i < wnImages.size(); i++) {
                                CoreImage image = new CoreImage();
                                try {
                                    image.setUrl(new String(java.net.URLDecoder.decode((String) ((LinkedTreeMap) wnImages.get(i)).get("wn:url"), "UTF-8")));
                                    String caption = ((LinkedTreeMap) wnImages.get(i)).get("wn:caption") == null ? new String("") : new String(java.net.URLDecoder.decode((String) ((LinkedTreeMap) wnImages.get(i)).get("wn:caption"), "UTF-8"));
                                    image.setCaption(new String(caption));
                                    images.add(image);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            LinkedTreeMap wnImage = (LinkedTreeMap) imagesWrapper.get("wn:image");
                            CoreImage image = new CoreImage();
                            try {
                                image.setUrl(new String(java.net.URLDecoder.decode((String) wnImage.get("wn:url"), "UTF-8")));
                                String caption = wnImage.get("wn:caption") == null ? new String("") : new String(java.net.URLDecoder.decode((String) wnImage.get("wn:caption"), "UTF-8"));
                                image.setCaption(new String(caption));
                                images.add(image);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A single item map is handled like one entry of the list branch, with the
                        // same decoding rules for its images.
                        LinkedTreeMap imagesWrapper = (LinkedTreeMap) ((LinkedTreeMap) result.rss.channel.item).get("wn:images");
                        if (imagesWrapper == null) return Observable.just(images);

                        if (imagesWrapper.get("wn:image") instanceof ArrayList) {
                            ArrayList wnImages = (ArrayList) imagesWrapper.get("wn:image");
                            for (int i = 0; i < wnImages.size(); i++) {
                                CoreImage image = new CoreImage();
                                try {
                                    image.setUrl(new String(java.net.URLDecoder.decode((String) ((LinkedTreeMap) wnImages.get(i)).get("wn:url"), "UTF-8")));
                                    String caption = ((LinkedTreeMap) wnImages.get(i)).get("wn:caption") == null ? new String("") : new String(java.net.URLDecoder.decode((String) ((LinkedTreeMap) wnImages.get(i)).get("wn:caption"), "UTF-8"));
                                    image.setCaption(new String(caption));
                                    images.add(image);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            LinkedTreeMap wnImage = (LinkedTreeMap) imagesWrapper.get("wn:image");
                            CoreImage image = new CoreImage();
                            try {
                                image.setUrl(new String(java.net.URLDecoder.decode((String) wnImage.get("wn:url"), "UTF-8")));
                                String caption = wnImage.get("wn:caption") == null ? new String("") : new String(java.net.URLDecoder.decode((String) wnImage.get("wn:caption"), "UTF-8"));
                                image.setCaption(new String(caption));
                                images.add(image);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    return Observable.just(images);
                });
    }

    /**
     * Copies four settings into mappingManagerConfig, which is static. Each call therefore
     * overwrites the values that every instance, and getWorldNowGalleryUri, reads, and the
     * returned mapper holds no state of its own.
     */
    @Override
    public CoreAPIMapper newInstance(MappingManagerConfig config) {
        WorldNowAPIMapper worldNow = new WorldNowAPIMapper();
        worldNow.mappingManagerConfig.setAppMode(config.getAppMode());
        worldNow.mappingManagerConfig.setBrightcoveTokenUrl(config.getBrightcoveTokenUrl());
        worldNow.mappingManagerConfig.setJsonConfigUrl(config.getJsonConfigUrl());
        worldNow.mappingManagerConfig.setKillswitchUrl(config.getKillswitchUrl());
        return worldNow;
    }

    @Override
    public String getSource() {
        return "worldnow";
    }

    @Override
    public String getCountParameter() {
        return "num-results";
    }

    /**
     * Chooses the class in priority order. A "photo_json_feed" source always gives photo_gallery;
     * otherwise any surfaceable or media group gives video, then featureType "utilityblock" gives
     * none, and everything else is a story. For example, an item with a media group from a
     * "photo_json_feed" source is still a photo_gallery.
     */
    private String getCoreItemType(Item item, DataSourceModel.DataSource source) {

        if (source.getType().equals("photo_json_feed")) {
            return CoreType.photo_gallery.toString();
        } else if (item.surfaceable != null || item.mediaGroup != null) {
            return CoreType.video.toString();
        }

        if (item.featureType.equals("utilityblock")) {
            return CoreType.none.toString();
        }

        return CoreType.story.toString();
    }

    /**
     * Looks up the data source map through MappingManager using the shared static config and takes
     * the "gallery_photos" base URL. Every "00000" in that URL is replaced with the item's guid,
     * so guid "123" turns ".../00000/..." into ".../123/...".
     */
    private Observable<Uri> getWorldNowGalleryUri(CoreItem item) {
        return MappingManager.getInstance(mappingManagerConfig)
                .getDataSourceMap()
                .map((dataSources) -> {
                    String worldNowGalleryUri = dataSources.get("gallery_photos").getBaseUrl();
                    return Uri.parse(new String(worldNowGalleryUri).replace("00000", item.getGuid()));
                });
    }

    /**
     * Uses the same client setup as getStories, but the gallery URL itself is the base and the
     * request adds only the given query parameters.
     */
    private Observable<GalleryRssNewsResult> getWorldNowGalleryImages(String url, Map<String, String> params) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(interceptor);
        httpClient.connectTimeout(5, TimeUnit.MINUTES);
        httpClient.readTimeout(5, TimeUnit.MINUTES);//set the readtimeout
        httpClient.writeTimeout(5, TimeUnit.MINUTES);
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(httpClient.build())
                .build();

        WorldNowRestApi api = retrofit.create(WorldNowRestApi.class);


        return api.getImages(params);
    }
}
