/*
 * A single lazily created instance that answers whether the app rating prompt is switched on. It
 * reads the flag from the current configuration on every call.
 */
package com.alvefen.news.ui.apprating;

import com.alvefen.cms.entity.config.ConfigurationModel;
import com.alvefen.cms.service.ConfigurationManager;

public class AppRatingManager {
    private static AppRatingManager instance;

    public static AppRatingManager getInstance() {
        if (instance == null) {
            instance = new AppRatingManager();
        }
        return instance;
    }

    /**
     * The configuration's display_app_rating switch.
     */
    public boolean isConfigShowAppRating() {
        ConfigurationModel configurationModel = ConfigurationManager.getInstance().getConfigurationModel();
        // A null configuration means off. parseBoolean returns true only for "true" in any letter
        // case, so null or any other text also means off.
        return configurationModel != null && Boolean.parseBoolean(configurationModel.getDisplayAppRating());
    }
}
