/*
 * Holds the app configuration as Gson-mapped private lists and nested objects, read through
 * getters and built through setters that return this so calls can chain. Each @SerializedName ties
 * a field to its JSON key; unannotated fields such as menu, home, weather and push use their Java
 * names as keys. Getters return the stored list or object itself, not a copy, so changes a caller
 * makes to a returned list are seen by every later reader. Any part absent from the input stays
 * null, so readers must null-check each level.
 */
package com.alvefen.news.entities.config;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.Menu;
import com.alvefen.cms.entity.config.PushNotificationModel;
import com.alvefen.cms.entity.config.Widget;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigurationModel {
    /**
     * Reads the JSON key data_source; the field can be renamed freely, but the annotation string
     * must match the payload key.
     */
    @SerializedName("data_source")
    private List<DataSourceModel> dataSourceModels;
    /**
     * valid_topic_tags arrives as an array of strings, held here as a List in input order.
     */
    @SerializedName("valid_topic_tags")
    private List<String> validTopicTags;
    private List<Menu> menu;
    private Home home;
    private Weather weather;
    /**
     * The JSON key is tvschedule, all lower case; the field name differs in case, so the
     * annotation is needed for the value to be read.
     */
    @SerializedName("tvschedule")
    private TVSchedule tvSchedule;
    private PushNotificationModel push;


    public List<DataSourceModel> getDataSourceModels() {
        return dataSourceModels;
    }

    /**
     * Returns this, so a model can be built in one chain, e.g. new
     * ConfigurationModel().setMenu(m).setHome(h).
     */
    public ConfigurationModel setDataSourceModels(List<DataSourceModel> dataSourceModels) {
        this.dataSourceModels = dataSourceModels;
        return this;
    }

    public List<Menu> getMenu() {
        return menu;
    }

    public ConfigurationModel setMenu(List<Menu> menu) {
        this.menu = menu;
        return this;
    }

    public Home getHome() {
        return home;
    }

    public ConfigurationModel setHome(Home home) {
        this.home = home;
        return this;
    }

    public Weather getWeather() {
        return weather;
    }

    public ConfigurationModel setWeather(Weather weather) {
        this.weather = weather;
        return this;
    }

    public TVSchedule getTvSchedule() {
        return tvSchedule;
    }

    public ConfigurationModel setTvSchedule(TVSchedule tvSchedule) {
        this.tvSchedule = tvSchedule;
        return this;
    }

    public List<String> getValidTopicTags() {
        return validTopicTags;
    }

    public ConfigurationModel setValidTopicTags(List<String> validTopicTags) {
        this.validTopicTags = validTopicTags;
        return this;
    }

    public PushNotificationModel getPush() {
        return push;
    }

    public ConfigurationModel setPush(PushNotificationModel push) {
        this.push = push;
        return this;
    }

    /**
     * Non-static inner class, so Java code creates it as model.new Home(), binding it to an
     * enclosing ConfigurationModel.
     */
    public class Home {
        @SerializedName("tabbar")
        private List<TabBar> tabBars;
        private List<Widget> widgets;
        /**
         * Maps top_story to a single HomeTopStory object, not a list, unlike tabbar and
         * news_items.
         */
        @SerializedName("top_story")
        private HomeTopStory topStory;
        @SerializedName("news_items")
        private List<NewsItem> newsItems;
        /**
         * No annotation: reads the key weather inside home, independent of the top-level weather
         * field.
         */
        private Weather weather;

        public List<TabBar> getTabBars() {
            return tabBars;
        }

        public Home setTabBars(List<TabBar> tabBars) {
            this.tabBars = tabBars;
            return this;
        }

        public List<Widget> getWidgets() {
            return widgets;
        }

        public Home setWidgets(List<Widget> widgets) {
            this.widgets = widgets;
            return this;
        }

        public HomeTopStory getTopStory() {
            return topStory;
        }

        public Home setTopStory(HomeTopStory topStory) {
            this.topStory = topStory;
            return this;
        }

        public List<NewsItem> getNewsItems() {
            return newsItems;
        }

        public Home setNewsItems(List<NewsItem> newsItems) {
            this.newsItems = newsItems;
            return this;
        }

        public Weather getWeather() {
            return weather;
        }

        public Home setWeather(Weather weather) {
            this.weather = weather;
            return this;
        }

        /**
         * NewsItem keeps the snake_case field name data_source, so its accessors are
         * getData_source and setData_source, unlike the getDataSource used by TabBar,
         * HomeTopStory, City and ToolbarItem.
         */
        public class NewsItem {
            private String name;
            @SerializedName("data_source")
            private String data_source;
            /**
             * size stays a raw string; this class does not parse or validate it.
             */
            private String size;

            public String getName() {
                return name;
            }

            public NewsItem setName(String name) {
                this.name = name;
                return this;
            }

            public String getData_source() {
                return data_source;
            }

            public NewsItem setData_source(String data_source) {
                this.data_source = data_source;
                return this;
            }

            public String getSize() {
                return size;
            }

            public NewsItem setSize(String size) {
                this.size = size;
                return this;
            }
        }

        public class HomeTopStory {
            @SerializedName("data_source")
            private String dataSource;
            private String size;

            public String getDataSource() {
                return dataSource;
            }

            public HomeTopStory setDataSource(String dataSource) {
                this.dataSource = dataSource;
                return this;
            }

            public String getSize() {
                return size;
            }

            public HomeTopStory setSize(String size) {
                this.size = size;
                return this;
            }
        }

        /**
         * Each tab pairs a name with a data_source key, the same shape as ToolbarItem.
         */
        public class TabBar {
            private String name;
            @SerializedName("data_source")
            private String dataSource;

            public String getName() {
                return name;
            }

            public TabBar setName(String name) {
                this.name = name;
                return this;
            }

            public String getDataSource() {
                return dataSource;
            }

            public TabBar setDataSource(String dataSource) {
                this.dataSource = dataSource;
                return this;
            }
        }

    }

    /**
     * Weather is used both at the top level and inside Home, so a change here affects both places.
     */
    public class Weather {
        @SerializedName("cities")
        private List<City> cities;
        /**
         * The JSON key is toolbar (singular) while the field and accessors use toolbars.
         */
        @SerializedName("toolbar")
        private List<ToolbarItem> toolbars;

        public List<City> getCities() {
            return cities;
        }

        public Weather setCities(List<City> cities) {
            this.cities = cities;
            return this;
        }

        public List<ToolbarItem> getToolbars() {
            return toolbars;
        }

        public Weather setToolbars(List<ToolbarItem> toolbars) {
            this.toolbars = toolbars;
            return this;
        }

        public class ToolbarItem {
            private String name;
            @SerializedName("data_source")
            private String dataSource;

            public String getName() {
                return name;
            }

            public ToolbarItem setName(String name) {
                this.name = name;
                return this;
            }

            public String getDataSource() {
                return dataSource;
            }

            public ToolbarItem setDataSource(String dataSource) {
                this.dataSource = dataSource;
                return this;
            }
        }

        /**
         * City pairs a display name with a data_source key; nothing here checks that the key
         * matches any entry in dataSourceModels.
         */
        public class City {
            @SerializedName("data_source")
            private String dataSource;
            private String name;

            public String getName() {
                return name;
            }

            public City setName(String name) {
                this.name = name;
                return this;
            }

            public String getDataSource() {
                return dataSource;
            }

            public City setDataSource(String dataSource) {
                this.dataSource = dataSource;
                return this;
            }
        }

    }

    public class TVSchedule {
        /**
         * The JSON key is schedule, held as a list of plain strings in input order.
         */
        @SerializedName("schedule")
        private List<String> schedules;

        public List<String> getSchedules() {
            return schedules;
        }

        /**
         * Replaces the whole list reference; the previous list is not cleared or merged.
         */
        public TVSchedule setSchedules(List<String> schedules) {
            this.schedules = schedules;
            return this;
        }
    }
}
