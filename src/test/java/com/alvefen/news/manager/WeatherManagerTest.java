/*
 * Saves two cities, creates WeatherManager and checks that it fetches current conditions for each
 * city from a MockWebServer on localhost port 80, then posts a sticky WeatherModel. The dispatcher
 * answers every request with weather/conditions.json, with each ZIP in it replaced by the zip code
 * taken from the request path. The responses therefore differ only by zip. The test waits by
 * idling the main looper until the model is sticky. It then reads both cities' location ids,
 * Springfield's display model and the extended forecast.
 */
package com.alvefen.news.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alvefen.cms.entity.config.DataSourceModel;
import com.alvefen.cms.entity.config.WeatherCitiesModel;
import com.alvefen.cms.entity.weather.WeatherModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.entities.weather.WeatherUIModel;
import com.alvefen.news.ui.App;
import com.alvefen.news.ui.settings.city.ZipCodeManager;
import com.alvefen.news.ui.settings.city.ZipCodeUIModel;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        App.reset(); // no screen or singleton of an earlier test takes part
        // Cleared so that a WeatherModel posted by an earlier test can't end the wait at once.
        EventBus.getDefault().removeAllStickyEvents();
        InputStream in = getClass().getClassLoader().getResourceAsStream("weather/conditions.json");
        // Read once in setUp and reused as the body of every request.
        final String conditions = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A path such as /weather/65801.json gives 65801, which replaces ZIP in the body,
                // so each location id checked below starts with its city's zip.
                String zip = request.getPath().replace("/weather/", "").replace(".json", "");
                return new MockResponse().setBody(conditions.replace("ZIP", zip));
            }
        });
        // the weather URLs of the app's resources name http://localhost/
        server.start(InetAddress.getByName("localhost"), 80);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    @Test
    public void fillsTheWeatherOfTheSavedCities() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // The only data source, weather_current_conditions, points at this server's /weather/
        // path.
        ConfigurationManager.getInstance().setDataSourceModel(new Gson().fromJson(
                "{\"data_source\": [{\"name\": \"weather_current_conditions\", \"type\": \"current_weather\", \"base_url\": \"http://localhost/weather/\"}]}",
                DataSourceModel.class));
        // Only 28202 is a configured city and listed in dma_zipcodes; 65801 is in neither list.
        ConfigurationManager.getInstance().setWeatherCitiesModel(new Gson().fromJson(
                "{\"cities\": [{\"name\": \"Charlotte\", \"zipCode\": \"28202\"}], \"dma_zipcodes\": [\"28202\"]}",
                WeatherCitiesModel.class));
        // Two saved cities, so two requests are expected below.
        ZipCodeManager.saveZipCodeList(context, Arrays.asList(App.city("28202", "Charlotte"), App.city("65801", "Springfield")));

        WeatherManager weatherManager = WeatherManager.getInstance(context);
        WeatherModel posted = null;
        // Polls up to 1000 times, 10 ms apart, and stops as soon as a WeatherModel is sticky.
        for (int i = 0; i < 1000 && posted == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            posted = EventBus.getDefault().getStickyEvent(WeatherModel.class);
            Thread.sleep(10);
        }

        assertNotNull(posted);
        // One request per saved city.
        assertEquals(2, server.getRequestCount());
        List<String> zipCodes = new ArrayList<>();
        for (ZipCodeUIModel model : weatherManager.getZipCodeList()) {
            zipCodes.add(model.getWeatherModel().getWeatherMetaModel().getLocationId());
        }
        // The saved order is kept: Charlotte's 28202 first, then Springfield's 65801.
        assertEquals(Arrays.asList("28202:4:US", "65801:4:US"), zipCodes);

        // Index 1 is Springfield, the second city saved.
        WeatherUIModel springfield = weatherManager.getWeatherModel(weatherManager.getZipCodeList().get(1));
        assertEquals("Springfield", springfield.cityName);
        assertEquals("Partly Cloudy", springfield.sky);
        assertEquals("9 MPH SW", springfield.wind);
        assertEquals(Integer.valueOf(68), springfield.humidity);
        assertEquals(false, springfield.showMeteorologist);
        assertEquals("Sunny.", weatherManager.getExtendedForecast().get(0).text);
        assertEquals(7, weatherManager.getExtendedForecast().size());
    }
}
