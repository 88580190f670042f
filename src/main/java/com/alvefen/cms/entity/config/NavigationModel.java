/*
 * Describes a navigation structure read from JSON: a type string, a list of sections, and a
 * separate footer list of items. Each section holds a title, an android string, a guid and items.
 * Each Item carries a title, a data-source identifier, icon fields and a free-form string map.
 * Item exposes its title and identifier again through the methods of two tracking interfaces. The
 * subclasses in this package add no fields and reuse this layout.
 */
package com.alvefen.cms.entity.config;

import com.alvefen.cms.analytics.TrackDatasourceDataProvider;
import com.alvefen.cms.analytics.TrackEventActionDataProvider;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class NavigationModel
{

    private String type;
    /**
     * Protected rather than private, so subclasses can read or replace the section list without
     * going through the accessors.
     */
    protected List<Section> sections;
    /**
     * Footer entries use the same Item type as section items but belong to no section.
     */
    private List<Item> footer;

    public String getType()
    {
        return type;
    }

    public NavigationModel setType(String type)
    {
        this.type = type;

        return this;
    }

    public List<Section> getSections()
    {
        return sections;
    }

    public NavigationModel setSections(List<Section> sections)
    {
        this.sections = sections;

        return this;
    }

    public List<Item> getFooter()
    {
        return footer;
    }

    public NavigationModel setFooter(List<Item> footer)
    {
        this.footer = footer;

        return this;
    }

    /**
     * Non-static inner class; direct creation needs an enclosing NavigationModel, as in nav.new
     * Section().
     */
    public class Section
    {
        protected String title;
        protected String android;
        protected List<Item> items;
        protected String guid;

        public String getTitle()
        {
            return title;
        }

        public Section setTitle(String title)
        {
            this.title = title;

            return this;
        }

        public String getAndroid()
        {
            return android;
        }

        public Section setAndroid(String android)
        {
            this.android = android;

            return this;
        }

        public List<Item> getItems()
        {
            return items;
        }

        public Section setItems(List<Item> items)
        {
            this.items = items;

            return this;
        }

        public String getGuid() {
            return guid;
        }

        /**
         * Returns void, unlike the other Section setters, so it cannot continue a chain.
         */
        public void setGuid(String guid) {
            this.guid = guid;
        }
    }


    /**
     * Its interface methods add no logic: getAction goes through getTitle, getDatasourceTitle
     * reads title directly, and getDatasourceIdentifier reads dataSourceIdentifier. All three
     * therefore reflect whatever the setters last stored.
     */
    public class Item implements TrackEventActionDataProvider, TrackDatasourceDataProvider
    {

        private String title;

        @SerializedName("data_source_identifier")
        private String dataSourceIdentifier;

        @SerializedName("icon_base_url")
        private String iconBaseUrl;

        @SerializedName("icon_path")
        private String iconPath;

        /**
         * Free-form string map read from custom_data; null when the key is absent and empty when
         * the JSON object is empty.
         */
        @SerializedName("custom_data")
        private Map<String, String> customData;

        /**
         * Read from a plain icon key and held apart from the icon_base_url and icon_path pair;
         * nothing here chooses between them.
         */
        private String icon;

        /**
         * Delegates to getTitle, so the action equals the item title and is null whenever the
         * title is.
         */
        @Override
        public String getAction() {
            return getTitle();
        }

        @Override
        public String getDatasourceTitle() {
            return title;
        }

        @Override
        public String getDatasourceIdentifier() {
            return dataSourceIdentifier;
        }

        public String getTitle()
        {
            return title;
        }

        public Item setTitle(String title)
        {
            this.title = title;

            return this;
        }

        public String getDataSourceIdentifier()
        {
            return dataSourceIdentifier;
        }

        public Item setDataSourceIdentifier(String dataSourceIdentifier) {
            this.dataSourceIdentifier = dataSourceIdentifier;
            return this;
        }

        public String getIconBaseUrl()
        {
            return iconBaseUrl;
        }

        public Item setIconBaseUrl(String iconBaseUrl)
        {
            this.iconBaseUrl = iconBaseUrl;

            return this;
        }

        public String getIconPath()
        {
            return iconPath;
        }

        public Item setIconPath(String iconPath)
        {
            this.iconPath = iconPath;

            return this;
        }

        public Map<String, String> getCustomData()
        {
            return customData;
        }

        public Item setCustomData(Map<String, String> customData)
        {
            this.customData = customData;

            return this;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

}
