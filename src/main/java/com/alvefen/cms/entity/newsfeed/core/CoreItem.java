/*
 * Models one news-feed story as read from JSON: text fields, provider, dates, images, videos,
 * galleries, related content, tags, topics and nested sub-items. The same object feeds analytics
 * through the tracking-provider interfaces, whose getters mostly map onto story fields, build
 * keywords from tags or topics, or return null. Identity rests on the guid, which equals and
 * hashCode both use, and a title equal to a fixed placeholder marks the item as an ad slot.
 * getDaiUrl chooses a playback address, preferring the channel ids over the link.
 */
package com.alvefen.cms.entity.newsfeed.core;

import com.alvefen.cms.analytics.TrackDatasourceDataProvider;
import com.alvefen.cms.analytics.TrackStoryDataProvider;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoreItem implements Cloneable, TrackDatasourceDataProvider, TrackStoryDataProvider {

    /**
     * A title equal to this exact string makes isNativoAd return true; the comparison is
     * case-sensitive.
     */
    public static final String NATIVO_PLACEHOLDER = "***NATIVO***";

    String title;
    String link;
    String summary;
    String item_class;
    String canonical_url;
    String guid;
    CoreProvider provider;
    String dateline;
    String author;
    String pub_date;
    String last_edit_date;
    String full_text;
    String copyright;
    String meta_description;
    String primary_category;
    String djangoId;
    String adProviderUrl;
    /**
     * Primitive int, so it reads 0 until setHeaderID is called.
     */
    int headerID;
    /**
     * Both lists start empty rather than null; setImages and setVideos replace them with copies of
     * the lists passed in.
     */
    List<CoreImage> images = new ArrayList<>();
    List<CoreVideo> videos = new ArrayList<>();

    public String getDatasource_url() {
        return datasource_url;
    }

    public void setDatasource_url(String datasource_url) {
        this.datasource_url = datasource_url;
    }

    public String getDatasource_name() {
        return datasource_name;
    }

    public void setDatasource_name(String datasource_name) {
        this.datasource_name = datasource_name;
    }

    String datasource_url;
    String datasource_name;
    String datasource_source;

    public String getAd_tag() {
        return ad_tag;
    }

    public void setAd_tag(String ad_tag) {
        this.ad_tag = ad_tag;
    }

    String ad_tag;
    String analytics_category;
    public int getHeaderID() {
        return headerID;
    }

    public void setHeaderID(int headerID) {
        this.headerID = headerID;
    }

    /**
     * Datasource title and page title both report the story title.
     */
    @Override
    public String getDatasourceTitle() {
        return title;
    }

    @Override
    public String getPageTitle() {
        return title;
    }

    @Override
    public String getCategoriesString() {
        return primary_category;
    }

    @Override
    public String getContentId() {
        return getGuid();
    }

    @Override
    public String getPublishDate() {
        return getPub_date();
    }

    @Override
    public String getUpdateDate() {
        return getLast_edit_date();
    }

    @Override
    public String getPageAuthor() {
        return getAuthor();
    }

    @Override
    public String getContentVendor() {
        return getCopyright();
    }

    /**
     * Content type, datasource identifier and the video title, id, data, page and source getters
     * always return null here.
     */
    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public List<String> getContentKeywords() {
        // Returns the tags when there is at least one; when tags are null or empty it falls back
        // to the topics, which may be null. Tags [] with topics ["storm"] gives ["storm"].
        return getTags() == null || (getTags() != null && getTags().size() == 0) ? getTopics() : getTags();
    }

    @Override
    public String getDatasourceIdentifier() {
        return null;
    }

    @Override
    public String getVideoTitle() {
        return null;
    }

    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public String getVideoKeywords() {
        // Puts a space before each topic, so topics ["news", "weather"] give " news weather"; null
        // or empty topics give an empty string, never null.
        String videoKeywords = "";

        if(getTopics() != null) {
            for(String s : getTopics()) {
                videoKeywords+= " "+s;
            }
        }
        return videoKeywords;
    }

    @Override
    public List<String> getVideoData() {
        return null;
    }

    @Override
    public String getVideoPage() {
        return null;
    }

    @Override
    public String getVideoSource() {
        return null;
    }

    String contentDescription;
    String content_updated;

    /**
     * Leaves every field at its declared default: empty image and video lists, an empty extra map,
     * both extraction flags false and headerID 0.
     */
    public CoreItem() {
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String getItem_class() {
        return item_class;
    }
    public void setItem_class(String item_class) {
        this.item_class = item_class;
    }
    public String getCanonical_url() {
        return canonical_url;
    }
    public void setCanonical_url(String canonical_url) {
        this.canonical_url = canonical_url;
    }
    public String getGuid() {
        return guid;
    }
    public void setGuid(String guid) {
        this.guid = guid;
    }
    public CoreProvider getProvider() {
        return provider;
    }
    public void setProvider(CoreProvider provider) {
        this.provider = provider;
    }
    public String getDateline() {
        return dateline;
    }
    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
    public String getAuthor() {
        return author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public String getPub_date() {
        return pub_date;
    }
    public void setPub_date(String pub_date) {
        this.pub_date = pub_date;
    }
    public String getLast_edit_date() {
        return last_edit_date;
    }
    public void setLast_edit_date(String last_edit_date) {
        this.last_edit_date = last_edit_date;
    }
    public String getFull_text() {
        return full_text;
    }
    public void setFull_text(String full_text) {
        this.full_text = full_text;
    }
    public String getCopyright() {
        return copyright;
    }
    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }
    public String getMeta_description() {
        return meta_description;
    }
    public void setMeta_description(String meta_description) {
        this.meta_description = meta_description;
    }
    public String getPrimary_category() {
        return primary_category;
    }
    public void setPrimary_category(String primary_category) {
        this.primary_category = primary_category;
    }
    public List<CoreRelatedContent> getRelated_content() {
        return related_content;
    }
    public void setRelated_content(List<CoreRelatedContent> related_content) {
        this.related_content = related_content;
    }
    public List<String> getTags() {
        return tags;
    }
    public void setTags(List<String> tags) {
        this.tags = tags;
    }
    public List<CoreImage> getImages() {
        return images;
    }
    public void setImages(List<CoreImage> images) {
        // Copies the given list, so later changes to the caller's list don't reach this item; a
        // null argument throws NullPointerException from the ArrayList copy constructor.
        this.images = new ArrayList<>(images);
    }
    public List<CoreVideo> getVideos() {
        return videos;
    }
    public void setVideos(List<CoreVideo> videos) {
        // Unlike setImages, this accepts null and stores it, so getVideos can return null after
        // this call.
        this.videos = videos != null?new ArrayList<>(videos):null;
    }
    public String getContent_updated() {
        return content_updated;
    }
    public void setContent_updated(String content_updated) {
        this.content_updated = content_updated;
    }

    public boolean isPremiumArticle() {
        return premiumArticle;
    }

    public void setPremiumArticle(boolean premiumArticle) {
        this.premiumArticle = premiumArticle;
    }

    boolean premiumArticle;
    List<CoreRelatedContent> related_content;
    List<String> tags;

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    List<String> topics;

    public List<String> getHighLights() {
        return highLights;
    }

    public void setHighLights(List<String> highLights) {
        this.highLights = highLights;
    }

    List<String> highLights;
    List<CoreItem> subItems;

    public List<CoreItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<CoreItem> subItems) {
        this.subItems = subItems;
    }

    public String getDjangoId() {
        return djangoId;
    }

    public void setDjangoId(String djangoId) {
        this.djangoId = djangoId;
    }

    public List<CoreGallery> getGalleries() {
        return galleries;
    }

    public void setGalleries(List<CoreGallery> galleries) {
        this.galleries = galleries;
    }

    List<CoreGallery> galleries;

    /**
     * Returns the first non-null of monetized_channel_id, channel_id and link; with both channel
     * ids null it returns link, which may also be null.
     */
    public String getDaiUrl() {
        if (monetized_channel_id != null) {
            return monetized_channel_id;
        } else if(channel_id != null) {
            return channel_id;
        }
        return link;
    }

    public Boolean getShouldGetVideos() {
        return shouldGetVideos;
    }

    public void setShouldGetVideos(Boolean shouldGetVideos) {
        // The argument is unboxed to reach the Boolean(boolean) constructor, so passing null
        // throws NullPointerException instead of storing null.
        Boolean shouldExtract = new Boolean(shouldGetVideos);
        this.shouldGetVideos = shouldExtract;
    }

    public Boolean getShouldGetImages() {
        return shouldGetImages;
    }

    public void setShouldGetImages(Boolean shouldGetImages) {
        // Same unboxing as setShouldGetVideos: null throws rather than being stored.
        Boolean shouldExtract = new Boolean(shouldGetImages);
        this.shouldGetImages = shouldExtract;
    }

    /**
     * Both extraction flags start false, so their getters return false, not null, until set.
     */
    Boolean shouldGetVideos = new Boolean(false);
    Boolean shouldGetImages = new Boolean(false);

    public String getAnalytics_category() {
        return analytics_category;
    }

    public void setAnalytics_category(String analytics_category) {
        this.analytics_category = analytics_category;
    }

    public String getDatasource_source() {
        // The substitution runs on every read and replaces every occurrence of the first literal
        // with the second. The stored field keeps the raw value passed to the setter, and null
        // stays null.
        return datasource_source != null ? datasource_source.replace("lakana","arc") : null;
    }

    public void setDatasource_source(String datasource_source) {
        this.datasource_source = datasource_source;
    }

    @SerializedName("channel_id")
    String channel_id;

    /**
     * Gson fills this field from the JSON key monitized_channel_id, not from a key matching the
     * field name.
     */
    @SerializedName("monitized_channel_id")
    String monetized_channel_id;

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    /**
     * Starts as an empty map; setExtra stores the given map itself, null included, without
     * copying.
     */
    Map<String, String> extra = new HashMap<>();

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal only when both carry the same non-null guid; an item whose guid is
        // null equals no item, not even itself.
        if (o instanceof CoreItem) {
            return guid != null && guid.equals(((CoreItem) o).getGuid());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: items with the same guid share the guid's hash, and an item without a
        // guid falls back to its identity hash.
        return guid != null ? guid.hashCode() : System.identityHashCode(this);
    }

    /**
     * Sets only title and full text; every other field keeps its declared default.
     */
    public CoreItem(String title, String fullText) {
        super();
        this.title = title;
        this.full_text = fullText;
    }

    public boolean isNativoAd() {
        return NATIVO_PLACEHOLDER.equals(title);
    }

    public String getAdProviderUrl() {
        return adProviderUrl;
    }

    public void setAdProviderUrl(String adProviderUrl) {
        this.adProviderUrl = adProviderUrl;
    }
}
