/*
 * Models the list of data sources read from the data_source JSON array. Each entry gives a base
 * URL, path, type, name, source, channel ids, an ad tag, certificate strings and a lookup list
 * read from livestream_translate. Alongside the list, the model can hold a String-keyed map of
 * DataSource objects that only its setter or Gson fills, because nothing here builds it from the
 * list. DataSource getters for base URL and path replace null with an empty string, so getDaiUrl
 * can join them without producing the text null.
 */
package com.alvefen.cms.entity.config;

import com.alvefen.cms.analytics.CmsDataProvider;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class DataSourceModel
{

    @SerializedName("data_source")
    private List<DataSource> dataSource;
    /**
     * Not annotated, so Gson fills it only from a JSON key named dataSourceMap; otherwise it stays
     * null until setDataSourceMap is called, and it is never kept in step with dataSource.
     */
    private HashMap<String, DataSource> dataSourceMap;

    public List<DataSource> getDataSource()
    {
        return dataSource;
    }

    public DataSourceModel setDataSource(List<DataSource> dataSource)
    {
        this.dataSource = dataSource;

        return this;
    }

    public HashMap<String, DataSource> getDataSourceMap() {
        return dataSourceMap;
    }

    public DataSourceModel setDataSourceMap(HashMap<String, DataSource> dataSourceMap) {
        this.dataSourceMap = dataSourceMap;
        return this;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing DataSourceModel, as in
     * model.new DataSource().
     */
    public class DataSource implements CmsDataProvider
    {
        @SerializedName("base_url")
        private String baseUrl;
        private String path;
        private String type;
        private String name;
        private String source;
        /**
         * Package-private with no accessors of their own; getDaiUrl is the only method here that
         * reads these two ids.
         */
        @SerializedName("monetized_channel_id")
        String monetized_channel_id;

        @SerializedName("channel_id")
        String channel_id;

        /**
         * JSON key livestream_translate feeds this list, and Gson builds each element as
         * LookupModel.Lookup.
         */
        @SerializedName("livestream_translate")
        List<LookupModel.Lookup> lookup;

        @SerializedName("ad_tag")
        private String adTag;

        /**
         * No annotation, so Gson matches keys spelled exactly like these snake_case field names.
         */
        private String met_cert_ams_cert;
        private String met_cert_ams_app;
        private String met_cert_nwa;

        public String getMet_cert_ams_cert() {
            return met_cert_ams_cert;
        }

        public void setMet_cert_ams_cert(String met_cert_ams_cert) {
            this.met_cert_ams_cert = met_cert_ams_cert;
        }

        public String getMet_cert_ams_app() {
            return met_cert_ams_app;
        }

        public void setMet_cert_ams_app(String met_cert_ams_app) {
            this.met_cert_ams_app = met_cert_ams_app;
        }

        public String getMet_cert_nwa() {
            return met_cert_nwa;
        }

        public void setMet_cert_nwa(String met_cert_nwa) {
            this.met_cert_nwa = met_cert_nwa;
        }

        /**
         * Takes the first non-null value: monetized_channel_id, then channel_id, then base URL
         * joined to path. Example: monetized null and channel_id "ch1" gives "ch1"; both null with
         * baseUrl "b/" and path "p" gives "b/p"; all four null gives "". An empty-string id still
         * wins, since only null is skipped.
         */
        public String getDaiUrl(){
            return monetized_channel_id!=null ? monetized_channel_id : channel_id!=null ? channel_id : getBaseUrl() + getPath();
        }

        /**
         * Satisfies CmsDataProvider with the same value getSource returns.
         */
        @Override
        public String getContentCms() {
            return source;
        }

        public String getName()
        {
            return name;
        }

        public DataSource setName(String name)
        {
            this.name = name;

            return this;
        }

        public String getBaseUrl()
        {
            // Null becomes "" so getDaiUrl and callers never concatenate the word null into a URL;
            // an empty string from JSON is returned as is.
            return baseUrl!=null ? baseUrl : "";
        }

        public DataSource setBaseUrl(String baseUrl)
        {
            this.baseUrl = baseUrl;

            return this;
        }

        public String getPath()
        {
            return path!=null  ? path : "";
        }

        public DataSource setPath(String path)
        {
            this.path = path;

            return this;
        }

        public String getType()
        {
            return type;
        }

        public DataSource setType(String type)
        {
            this.type = type;

            return this;
        }

        public String getSource()
        {
            return source;
        }

        public DataSource setSource(String source)
        {
            this.source = source;

            return this;
        }

        public String getAdTag()
        {
            return adTag;
        }

        public DataSource setAdTag(String adTag)
        {
            this.adTag = adTag;

            return this;
        }

        public List<LookupModel.Lookup> getLookup() {
            return lookup;
        }

        public DataSource setLookup(List<LookupModel.Lookup> lookup) {
            this.lookup = lookup;
            return this;
        }
    }
}
