/*
 * Content item shared by medley responses and nested Details or ItemDetails lists. It carries the
 * feed fields plus display fields: feed type, menu name, page title and data source. isPremium
 * derives the premium flag from the details block, so details must be set before it is called.
 */
package com.alvefen.cms.entity.newsfeed.medley;

import com.alvefen.cms.entity.config.DataSourceModel;

public class Items {

    /**
     * Only body_content gets the empty-string default in this declaration; headline starts as
     * null.
     */
    public String headline, body_content = "";
    public ItemDetails details;
    public String originating_site;
    public String version;
    public String guid;
    public String item_class;
    /**
     * Description and tease image URL default to empty strings, not null, so string calls on them
     * are safe on a fresh instance.
     */
    public String description = "";
    public String slugline;
    public String pub_date;
    public String content_updated;
    public String canonical_url;
    public String primary_category;
    public String teaseimage_url = "";
    public int teaseimage_height;
    public int teaseimage_width;
    public String media_url;
    public String[] topics;
    public Provider provider;
    public String[] dateline;
    public String video_url;
    public By[] by;

    /**
     * Chooses how the item is handled: weather, photos, news, videos or none. It starts as null,
     * not NONE, until assigned.
     */
    public FEED_TYPE feed_type;
    public String menuName;
    public String pageTitle;
    public String contentModified;
    public String galleryIndex;
    public DataSourceModel datasource;

    public Items(){

    }

    /**
     * Sets only the body and the headline; every other field keeps its default, and details stays
     * null.
     */
    public Items(String body_content, String title){
        this.body_content = body_content;
        this.headline = title;
    }

    /**
     * Throws NullPointerException when details is null; returns false when premium is null. Both
     * sides are upper-cased, so Premium or PREMIUM returns true, while premium-plus returns false.
     */
    public boolean isPremium(){
        return details.premium != null && details.premium.toUpperCase().equals("premium".toUpperCase());
    }

    public enum FEED_TYPE{
        WEATHER_RADAR,
        WEATHER_JSON,
        PHOTOS,
        NEWS,
        VIDEOS,
        NONE;
    }
}
