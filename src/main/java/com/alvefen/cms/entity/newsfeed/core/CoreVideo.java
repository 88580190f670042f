/*
 * Describes one video attached to a news item: title, thumbnail image, modification date, address,
 * category, provider and channel ids, and a caption address. Gson annotations map the id fields to
 * their JSON keys, and getDaiUrl chooses the playback address from the ids or the url.
 */
package com.alvefen.cms.entity.newsfeed.core;

import com.google.gson.annotations.SerializedName;

public class CoreVideo {

    String title;
    CoreImage image;
    String modified_date;
    String url;
    String category;
    @SerializedName("provider_id")
    String  provider_id;

    @SerializedName("channel_id")
    String channel_id;

    /**
     * Read from the JSON key monetized_channel_id, which differs from the key CoreItem uses for
     * its field of the same name.
     */
    @SerializedName("monetized_channel_id")
    String monetized_channel_id;

    String captionUrl;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public CoreImage getImage() {
        return image;
    }
    public void setImage(CoreImage image) {
        this.image = image;
    }
    public String getModified_date() {
        return modified_date;
    }
    public void setModified_date(String modified_date) {
        this.modified_date = modified_date;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getProvider_id() {
        return provider_id;
    }
    public void setProvider_id(String provider_id) {
        this.provider_id = provider_id;
    }
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    /**
     * Prefers monetized_channel_id, then channel_id, then url; a video with only channel_id and
     * url set returns channel_id.
     */
    public String getDaiUrl() {
        if (monetized_channel_id != null) {
            return monetized_channel_id;
        } else if(channel_id != null) {
            return channel_id;
        }
        return url;
    }

    public String getCaptionUrl() {
        return captionUrl;
    }

    public void setCaptionUrl(String captionUrl) {
        this.captionUrl = captionUrl;
    }
}
