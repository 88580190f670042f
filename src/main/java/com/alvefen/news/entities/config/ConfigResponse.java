/*
 * Mirrors the app configuration as plain arrays and public snake_case fields: data sources, topic
 * tags, menu, home layout, weather, TV schedule and push settings. Nested types are non-static
 * inner classes, so creating them in Java code needs an enclosing instance. ConfigurationModel
 * carries the same shape through private List fields, getters and chained setters.
 */
package com.alvefen.news.entities.config;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.Menu;
import com.alvefen.cms.entity.config.PushNotificationModel;
import com.alvefen.cms.entity.config.Widget;

public class ConfigResponse {
    public DataSourceModel[] data_source;
    public String[] valid_topic_tags;
    public Home home;
    public Menu[] menu;
    public Weather weather;
    public TVSchedule tvschedule;
    public PushNotificationModel push;

    public class Weather {
        public City[] cities;
        public ToolbarItem[] toolbar;

        public class ToolbarItem {
            public String name;
            public String data_source;
        }

        public class City {
            public String data_source;
            public String name;
        }
    }

    public class TVSchedule {
        public String[] schedule;
    }

    public class Home {
        public TabBar[] tabbar;
        public Widget[] widgets;
        public HomeTopStory top_story;
        public NewsItem[] news_items;
        /**
         * Home has its own Weather, separate from the top-level weather field; both use the same
         * City and ToolbarItem structure.
         */
        public Weather weather;

        public class NewsItem {
            public String name;
            public String data_source;
            public String size;
        }

        public class HomeTopStory {
            public String data_source;
            public String size;
        }

        public class TabBar {
            public String name;
            public String data_source;
        }
    }
}
