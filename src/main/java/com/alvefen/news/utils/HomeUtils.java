package com.alvefen.news.utils;

import com.alvefen.cms.entity.config.NavigationModel;

public class HomeUtils {

    /**
     * Get the weather item from weather config
     * @param weatherSection - config
     * @return Item
     */
    public static NavigationModel.Item getWeatherItem(NavigationModel.Section weatherSection) {
        // Returns the first item whose icon_name is exactly "weather", or null if there is none.
        for (NavigationModel.Item weatherItem: weatherSection.getItems()) {
            if(weatherItem.getCustomData().get("icon_name") != null && weatherItem.getCustomData().get("icon_name").equals("weather")) {
                return weatherItem;
            }
        }

        return null;
    }

    /**
     * Get the traffic item from icon names
     * @param trafficSection - config
     * @return Item
     */
    public static NavigationModel.Item getTrafficItem(NavigationModel.Section trafficSection) {
        // Returns the first item whose icon_name is exactly "traffic", or null.
        for (NavigationModel.Item trafficItem: trafficSection.getItems()) {
            if(trafficItem.getCustomData().get("icon_name") != null && trafficItem.getCustomData().get("icon_name").equals("traffic")) {
                return trafficItem;
            }
        }

        return null;
    }

    /**
     * Get the live item from icon names
     * @param liveSection - config
     * @return Item
     */
    public static NavigationModel.Item getLiveItem(NavigationModel.Section liveSection) {
        // Returns the first item whose icon_name is exactly "watch_live", or null.
        for (NavigationModel.Item liveItem: liveSection.getItems()) {
            if(liveItem.getCustomData().get("icon_name") != null && liveItem.getCustomData().get("icon_name").equals("watch_live")) {
                return liveItem;
            }
        }

        return null;
    }
}
