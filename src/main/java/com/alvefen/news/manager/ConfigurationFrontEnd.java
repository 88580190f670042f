package com.alvefen.news.manager;

import android.content.Context;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.R;
import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationFrontEnd {

    private static final String WWW = "www";
    private static final String STAGING ="preview-staging";

    /**
     * The two initNewsAppAsync calls differ only in the video list file, which is passed when
     * hasAmplify is true. The argument order must match initNewsAppAsync's parameters.
     */
    public static void initConfiguration(Context context) {

        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        String masterConfigFileName = context.getString(R.string.master_config_path);

        // for test mode only
        try {
            // In dev mode, "app/configuration.json" becomes "app/test/configuration.json". If
            // reading the preference throws, the normal path is kept.
            if (UserPreference.getInstance(context).isDevMode()) {
                masterConfigFileName = masterConfigFileName.replace("configuration.json", "test/configuration.json");
            }
        } catch (Exception e) {

        }

        // if we have Amplify then we include the video list file, else not
        if (context.getResources().getBoolean(R.bool.hasAmplify)) {
            // With Amplify --------
            configurationManager.initNewsAppAsync(
                    context.getString(R.string.master_config_base_url),
                    masterConfigFileName,

                    context.getString(R.string.home_top_stories_filename),
                    context.getString(R.string.home_list_filename),
                    context.getString(R.string.home_tab_bar_filename),
                    context.getString(R.string.shortcuts_filename),
                    context.getString(R.string.weather_cities_filename),
                    context.getString(R.string.weather_tab_bar_filename),
                    context.getString(R.string.schedule_filename),
                    context.getString(R.string.breaking_news_filename),
                    context.getString(R.string.segments_filename),
                    context.getString(R.string.onboarding_filename),
                    context.getString(R.string.sponsored_content_filename),
                    context.getString(R.string.video_list_filename),

                    FacebookSdk.getCacheDir()
            );
        } else {
            // Without Amplify --------
            configurationManager.initNewsAppAsync(
                    context.getString(R.string.master_config_base_url),
                    masterConfigFileName,

                    context.getString(R.string.home_top_stories_filename),
                    context.getString(R.string.home_list_filename),
                    context.getString(R.string.home_tab_bar_filename),
                    context.getString(R.string.shortcuts_filename),
                    context.getString(R.string.weather_cities_filename),
                    context.getString(R.string.weather_tab_bar_filename),
                    context.getString(R.string.schedule_filename),
                    context.getString(R.string.breaking_news_filename),
                    context.getString(R.string.segments_filename),
                    context.getString(R.string.onboarding_filename),
                    context.getString(R.string.sponsored_content_filename),

                    FacebookSdk.getCacheDir()
            );
        }

    }

    /**
     * Check to see if we are in staging mode or not, if so
     * go ahead and replace the URLS
     */
    public static void switchToStaging(Context context) {

        // Runs only in staging mode. Every data source whose base URL contains the station feed
        // URL gets "www" replaced, first in the list and then in the map. The model is then stored
        // back. Any exception stops the switch silently, possibly after some URLs were already
        // rewritten.
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();

        try {

            // check for staging mode now, if so swap URLS if not we are done here
            if (!UserPreference.getInstance(context).isStagingMode()) {
                return;
            }

            // inspect every data source and find any base url that matches the station feed base url
            DataSourceModel dataSourceModel = configurationManager.getDataSourceModel();
            List<DataSourceModel.DataSource> dataSourceList = dataSourceModel.getDataSource();

            if (dataSourceList == null || dataSourceList.isEmpty()) {
                return;
            }

            // find the station base url so we can use it for matching later
            String stationBaseUrl = getStationBaseUrl(dataSourceList);

            // first the original non map data source list
            for (DataSourceModel.DataSource dataSource : dataSourceList) {
                // only swap ones that have the same base URL as the station feed
                if (dataSource.getBaseUrl().contains(stationBaseUrl)) {
                    dataSource.setBaseUrl(dataSource.getBaseUrl().replace(WWW, STAGING));
                }
            }

            // next the map
            HashMap<String, DataSourceModel.DataSource> dataSourceMap = dataSourceModel.getDataSourceMap();

            if (dataSourceMap != null && dataSourceMap.size() > 0) {

                Set<Map.Entry<String, DataSourceModel.DataSource>> entrySet = dataSourceMap.entrySet();

                for (Map.Entry<String, DataSourceModel.DataSource> entry : entrySet) {

                    DataSourceModel.DataSource dataSource = entry.getValue();
                    // only swap ones that have the same base URL as the station feed
                    if (dataSource.getBaseUrl().contains(stationBaseUrl)) {
                        String newBaseUrl = dataSource.getBaseUrl().replace(WWW, STAGING);
                        dataSource.setBaseUrl(newBaseUrl);
                        dataSource.setBaseUrl(newBaseUrl);
                    }

                    // Putting a value under an existing key while iterating only replaces the
                    // mapping. That is not a structural change, so the loop does not throw
                    // ConcurrentModificationException.
                    dataSourceMap.put(entry.getKey(), dataSource);
                }
            }


            // lastly apply and save the data source back to the model
            dataSourceModel.setDataSource(dataSourceList);
            dataSourceModel.setDataSourceMap(dataSourceMap);
            // reset the model with our staging replacements
            configurationManager.setDataSourceModel(dataSourceModel);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the base URL of the first "story_json_feed" source whose base URL is not empty, or
     * "" when there is none.
     */
    private static String getStationBaseUrl(List<DataSourceModel.DataSource> dataSourceList) {
        String baseUrl = "";

        for (DataSourceModel.DataSource dataSource : dataSourceList) {
            if ("story_json_feed".equals(dataSource.getType())
                    && dataSource.getBaseUrl() != null
                    && !dataSource.getBaseUrl().isEmpty()) {

                baseUrl = dataSource.getBaseUrl();
                return baseUrl;

            }
        }
        return baseUrl;
    }

}
