package com.alvefen.news.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.ui.App;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The staging endpoint of the developer settings: the station's feeds come from its preview-staging host. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationFrontEndTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        App.reset();
        ConfigurationManager.getInstance().setDataSourceModel(new Gson().fromJson("{\"data_source\": ["
                + "{\"name\": \"top_stories\", \"type\": \"story_json_feed\", \"base_url\": \"https://www.station.example/feeds/\"},"
                + "{\"name\": \"sports\", \"type\": \"story_json_feed\", \"base_url\": \"https://www.station.example/feeds/sports/\"},"
                + "{\"name\": \"weather\", \"type\": \"current_weather\", \"base_url\": \"https://www.weather.example/\"}]}",
                DataSourceModel.class));
    }

    @Test
    public void inStagingModeTheStationsFeedsComeFromTheStagingHost() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("staging endpoint", true).commit();

        ConfigurationFrontEnd.switchToStaging(context);

        assertEquals("[https://preview-staging.station.example/feeds/, https://preview-staging.station.example/feeds/sports/, "
                + "https://www.weather.example/]", baseUrls().toString());
    }

    @Test
    public void outOfStagingModeTheFeedsStay() {
        ConfigurationFrontEnd.switchToStaging(context);

        assertEquals("[https://www.station.example/feeds/, https://www.station.example/feeds/sports/, https://www.weather.example/]",
                baseUrls().toString());
    }

    /**
     * Base URLs in the model's order, read back from the singleton after the switch.
     */
    private static List<String> baseUrls() {
        List<String> urls = new ArrayList<>();
        for (DataSourceModel.DataSource dataSource : ConfigurationManager.getInstance().getDataSourceModel().getDataSource()) {
            urls.add(dataSource.getBaseUrl());
        }
        return urls;
    }
}
