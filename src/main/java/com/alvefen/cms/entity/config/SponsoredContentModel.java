/*
 * Models the sponsored-content settings read with Gson. The SerializedName annotations map
 * snake_case JSON keys onto the camelCase fields. Each entry names a feed data source, a list of
 * ad positions and an ad provider URL. The entry can also hold an optional Android-specific URL
 * that overrides the shared one when read.
 */
package com.alvefen.cms.entity.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SponsoredContentModel {
    /**
     * Gson fills this from the JSON key sponsored_content; the list is null when the key is
     * absent.
     */
    @SerializedName("sponsored_content")
    private List<SponsoredContent> sponsoredContent;

    public List<SponsoredContent> getSponsoredContent() {
        return sponsoredContent;
    }
    public void setSponsoredContent(List<SponsoredContent> sponsoredContent) {
        this.sponsoredContent = sponsoredContent;
    }

    public class SponsoredContent {
        @SerializedName("feed_data_source_identifier")
        private String feedDataSourceIdentifier;
        /**
         * Integer positions as given in the JSON. Nothing here sorts, dedupes or range-checks
         * them.
         */
        @SerializedName("ad_indexes")
        private List<Integer> adIndexes;
        @SerializedName("ad_provider_url")
        private String adProviderUrl;

        /**
         * Optional override. When it is null, the Android getter below falls back to the shared
         * URL.
         */
        @SerializedName("ad_provider_url_android")
        private String adProviderUrl_android;

        public String getFeedDataSourceIdentifier() {
            return feedDataSourceIdentifier;
        }
        public void setFeedDataSourceIdentifier(String feedDataSourceIdentifier) {
            this.feedDataSourceIdentifier = feedDataSourceIdentifier;
        }
        public List<Integer> getAdIndexes() {
            return adIndexes;
        }
        public void setAdIndexes(List<Integer> adIndexes) {
            this.adIndexes = adIndexes;
        }

        /**
         * Returns the Android URL when set, else the shared one. For example, with android null
         * and shared "u1" this gives "u1". An empty string is not null, so it is returned as is.
         * If both are null, the result is null.
         */
        public String getAdProviderUrl_android() {
            return adProviderUrl_android == null ? adProviderUrl : adProviderUrl_android;
        }

        public void setAdProviderUrl_android(String adProviderUrl_android) {
            this.adProviderUrl_android = adProviderUrl_android;
        }

        /**
         * Returns only the shared field, ignoring any Android override.
         */
        public String getAdProviderUrl() {
            return adProviderUrl;
        }

        public void setAdProviderUrl(String adProviderUrl) {
            this.adProviderUrl = adProviderUrl;
        }
    }
}
