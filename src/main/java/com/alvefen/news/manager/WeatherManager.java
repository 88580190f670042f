/*
 * Keeps weather data for the user's saved locations and for the device's current location. It
 * fetches that data through MappingManager's Rx observables and shares the results over EventBus.
 * refreshWeatherModels rebuilds the zipCodeList map from every saved location, while
 * addCityWeather and updateCurrentLocation add single entries, the latter triggered by a
 * GeocodingEvent arriving on the bus. Network work runs on the io scheduler, and every subscriber
 * callback that touches zipCodeList, currentLocationModel or lastUpdated runs on the Android main
 * thread. Readers such as getWeatherModel, getExtendedForecast and getCurrentTemp go through
 * getPrimaryWeatherData and turn cached models into display values, returning empty, null, 0 or -1
 * when data is missing.
 */
package com.alvefen.news.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alvefen.cms.entity.weather.WeatherCityModel;
import com.alvefen.cms.entity.weather.WeatherCurrentModel;
import com.alvefen.cms.entity.weather.WeatherItem;
import com.alvefen.cms.entity.weather.WeatherModel;
import com.alvefen.cms.entity.weather.WeatherSevenDayModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.cms.service.MappingManager;
import com.alvefen.news.R;
import com.alvefen.news.entities.weather.WeatherUIModel;
import com.alvefen.news.events.GeocodingEvent;
import com.alvefen.news.events.WeatherRefreshEvent;
import com.alvefen.news.ui.settings.city.ZipCodeManager;
import com.alvefen.news.ui.settings.city.ZipCodeUIModel;
import com.alvefen.news.utils.LocationUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Used as a process-wide singleton through getInstance; the constructor is private.
 */
public class WeatherManager {

    private static final int REFRESH_RATE = 29; // refresh weather every 29 minutes
    /**
     * Single shared instance, created lazily by the first getInstance call.
     */
    private static WeatherManager ourInstance;
    /**
     * Entry treated as the primary location. It is set when a refreshed model is flagged main,
     * replaced by updateCurrentLocation, or filled in by getPrimaryWeatherData from the first
     * saved location, and may hold a model whose weather is still null.
     */
    private ZipCodeUIModel currentLocationModel;
    /**
     * Wall-clock millis of the last completed or failed refresh. The initial 0 makes
     * shouldUpdateWeather refresh on its first call.
     */
    private long lastUpdated = 0L;
    private Context context;
    /**
     * Models that carry weather, keyed by zip code. It is replaced with a new empty map at the
     * start of each refresh and put back on failure.
     */
    private HashMap<String, ZipCodeUIModel> zipCodeList;

    /**
     * Starts the first refresh right away, then registers with the default EventBus so onEvent
     * receives GeocodingEvent posts.
     */
    private WeatherManager(Context context) {
        this.context = context;
        refreshWeatherModels();
        EventBus.getDefault().register(this);
    }

    /**
     * Only the context from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static WeatherManager getInstance(Context c) {
        if (ourInstance == null) {
            ourInstance = new WeatherManager(c);
        }
        return ourInstance;
    }

    /**
     * Entry point to retrieve all weather related data for weather forecasts/display
     */
    public void refreshWeatherModels() {
        // default to old data if call fails
        final HashMap<String, ZipCodeUIModel> tmpZipCodeList = zipCodeList;
        // The previous map is held in tmpZipCodeList so onError and the catch below can restore
        // it. The new empty map is what readers see until responses arrive.
        try {
            zipCodeList = new HashMap<>();
            // A null result makes the loop throw and the catch restore the previous map. Entries
            // without a city model are skipped, so list can be shorter than models.
            final List<ZipCodeUIModel> models = ZipCodeManager.getZipCodeList(context);
            List<String> list = new ArrayList();
            for (ZipCodeUIModel model : models) {
                if (model != null && model.getWeatherCityModel() != null) {
                    String url = createUrl(model.getWeatherCityModel().getZipCode());
                    list.add(url);
                }
            }

            // Each WeatherModel emitted to onNext is matched back to the saved locations by the
            // location id in its metadata.
            MappingManager.getInstance().getWeatherData(list)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<WeatherModel>() {
                        @Override
                        public void onCompleted() {

                            // Publishes the primary model as a sticky event so subscribers that
                            // register later still get the latest weather. When no entry was
                            // flagged main, getPrimaryWeatherData falls back to the first saved
                            // location.
                            if (currentLocationModel == null) {
                                try {
                                    ZipCodeUIModel model = getPrimaryWeatherData();
                                    if (model != null && model.getWeatherModel() != null) {
                                        EventBus.getDefault().postSticky(model.getWeatherModel());
                                    }
                                } catch (Exception e) {
                                    // Empty
                                }
                            } else
                                EventBus.getDefault().postSticky(currentLocationModel.getWeatherModel());

                            // Posted without an argument here; addCityWeather posts it with true.
                            EventBus.getDefault().post(new WeatherRefreshEvent());
                            lastUpdated = System.currentTimeMillis();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the map from before this refresh comes back, unless there
                            // was none. lastUpdated is still stamped, so shouldUpdateWeather waits
                            // the full interval before retrying.
                            if (tmpZipCodeList != null) {
                                zipCodeList = tmpZipCodeList;
                            }
                            // let's try again in 29 minutes
                            lastUpdated = System.currentTimeMillis();
                        }

                        @Override
                        public void onNext(WeatherModel finalModel) {

                            if (finalModel == null) {
                                return;
                            }

                            // The zip code is the text before the first colon of the location id,
                            // so an id of 12345:X gives 12345.
                            String currentLocationId = finalModel.getWeatherMetaModel().getLocationId();
                            if (currentLocationId != null && !currentLocationId.isEmpty()) {

                                String zipCode = currentLocationId.substring(0, currentLocationId.indexOf(":"));
                                // Every saved entry with that zip receives the model. If two
                                // entries share a zip, the one met later is left in the map.
                                for (ZipCodeUIModel zipModel : models) {
                                    if (zipModel != null && zipModel.getWeatherCityModel() != null && zipModel.getWeatherCityModel().getZipCode() != null
                                            && zipModel.getWeatherCityModel().getZipCode().equals(zipCode)) {
                                        zipModel.setWeatherModel(finalModel);
                                        // The main-location entry also becomes
                                        // currentLocationModel, which onCompleted then posts.
                                        if (zipModel.isMainLocation()) {
                                            currentLocationModel = zipModel;
                                            zipCodeList.put(zipCode, currentLocationModel);
                                        } else {
                                            zipCodeList.put(zipCode, zipModel);
                                        }
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when building the request throws before subscribing. This restores the old
            // map, which is null on the very first refresh.
            zipCodeList = tmpZipCodeList;
        }

    }

    /**
     * Fetches one city and caches it under its zip, overwriting any entry for that zip. Errors are
     * ignored, lastUpdated is untouched, and completion posts WeatherRefreshEvent(true).
     */
    public void addCityWeather(final ZipCodeUIModel mModel) {
        if (mModel == null || mModel.getWeatherCityModel() == null) {
            return;
        }
        final String zipCode = mModel.getWeatherCityModel().getZipCode();
        String url = createUrl(zipCode);
        MappingManager.getInstance().getWeather(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WeatherModel>() {
                    @Override
                    public void onCompleted() {
                        EventBus.getDefault().post(new WeatherRefreshEvent(true));
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WeatherModel weatherModel) {

                        if (weatherModel == null) {
                            return;
                        }

                        mModel.setWeatherModel(weatherModel);
                        zipCodeList.put(zipCode, mModel);
                    }
                });
    }

    /**
     * Handles updating the current location weather data. Fires off the call to get weather data
     * if the zipcode passed in is different then the current location
     * @param zipCode zipcode of the device's current location
     */
    private void updateCurrentLocation(String zipCode) {

        // check if the update weather call is worthwhile
        if (this.currentZipCode().equals(zipCode)) {
            // currentZipCode gives an empty string when no primary weather exists, so the first
            // non-empty geocoded zip always leads to a fetch.
            return;
        }

        final String cZipCode = zipCode;
        String url = createUrl(zipCode);
        MappingManager.getInstance().getWeather(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WeatherModel>() {
                    @Override
                    public void onCompleted() {
                        EventBus.getDefault().post(new WeatherRefreshEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(WeatherModel weatherModel) {

                        if (weatherModel == null) {
                            return;
                        }

                        // The city name comes from LocationUtil. The new entry is flagged as both
                        // main and current location, and it replaces currentLocationModel.
                        String cityName = LocationUtil.getInstance(context).getCity(cZipCode);
                        WeatherCityModel weatherCityModel = new WeatherCityModel();
                        weatherCityModel.setZipCode(cZipCode);
                        weatherCityModel.setName(cityName);

                        currentLocationModel = new ZipCodeUIModel();
                        currentLocationModel.setWeatherCityModel(weatherCityModel);
                        currentLocationModel.setMainLocation(true);
                        currentLocationModel.setMyCurrentLocation(true);
                        currentLocationModel.setWeatherModel(weatherModel);
                        // The entry is cached under its zip and posted sticky, as
                        // refreshWeatherModels does for its primary model, so later bus
                        // subscribers get the new location's weather.
                        zipCodeList.put(cZipCode, currentLocationModel);
                        EventBus.getDefault().postSticky(weatherModel);
                    }
                });
    }

    /**
     * Creates the URL format for getting weather data
     * @param zipCode zipcode for the request
     * @return the string URL
     */
    private String createUrl(String zipCode) {
        // Without a context the URL is the empty string, and callers still pass it on to
        // MappingManager.
        if (context == null) {
            return "";
        }
        // The zip code is inserted between the base and path string resources.
        String url = context.getResources().getString(R.string.weather_url_base) + zipCode + context.getResources().getString(R.string.weather_url_path);
        return url;
    }

    /**
     * @return String the zipcode from our weather current model
     */
    private String currentZipCode() {
        // Empty when there is no primary entry or it has no weather yet.
        ZipCodeUIModel model = getPrimaryWeatherData();
        return (model != null && model.getWeatherModel() != null) ? model.getWeatherCityModel().getZipCode() : "";
    }

    /**
     * Safely handles a null check within the getTemp string return value
     * @param weatherModel model to parse
     * @return String the temp value
     */
    private String getTemp(WeatherModel weatherModel) {
        String temp = "";
        if (weatherModel != null && weatherModel.getCurrentModel() != null) {
            try {
                // Rounds to the nearest whole degree, so 72.5 gives "73" and 71.4 gives "71". A
                // missing temp throws here and yields "".
                temp = Integer.toString(Math.round(weatherModel.getCurrentModel().getTemp().floatValue()));
            }
            catch(Exception e) {
                temp = "";
            }
        }
        return temp;
    }

    /**
     * Runs on the posting thread, the EventBus default. The geocoded zip is compared with
     * currentLocationModel's zip, and only a non-empty, different zip is stored and fetched.
     */
    @Subscribe()
    public void onEvent(GeocodingEvent event) {
        String currentZipCode = currentLocationModel != null ? currentLocationModel.getWeatherCityModel().getZipCode() : "";
        if (event != null && event.getZipCode() != null && !event.getZipCode().isEmpty()) {
            // check if current user zip and new zip do not match, save to prefs if no match
            if (!currentZipCode.equals(event.getZipCode())) {
                LocationUtil.getInstance(context).setUserZipCode(event.getZipCode());

                // at this point we could keep track of zip changed events and alert the user of the new location
                LocationUtil.getInstance(context).getZipCode();

                // at this point push to getWeather web-service call
                updateCurrentLocation(event.getZipCode());
            }
        }
    }

    public ArrayList<ZipCodeUIModel> getZipCodeList() {

        // Order follows the saved list. Entries without cached weather are left out, and an
        // exception on one entry skips only that entry.
        final List<ZipCodeUIModel> models = ZipCodeManager.getZipCodeList(context);
        ArrayList<ZipCodeUIModel> list = new ArrayList<>();
        String zipCodeId = LocationUtil.getInstance(context).getZipCode();
        for (int i = 0; i < models.size(); i++) {
            try {
                ZipCodeUIModel weatherUIModel = zipCodeList.get(models.get(i).getWeatherCityModel().getZipCode());
                if (weatherUIModel != null && weatherUIModel.getWeatherModel() != null) {

                    String modelLocationId = weatherUIModel.getWeatherCityModel().getZipCode();

                    // Only the first saved entry can be flagged, and only when its zip equals the
                    // one LocationUtil has stored. The flags are set on the cached object itself,
                    // so they persist for later callers.
                    if (i == 0 && zipCodeId.equals(modelLocationId)) {
                        weatherUIModel.setMainLocation(true);
                        weatherUIModel.setMyCurrentLocation(true);
                    }
                    list.add(weatherUIModel);
                }
            }
            catch(Exception e) {
                // Empty
            }
        }
        return list;
    }

    /**
     * Copies fields from the cached model into a new WeatherUIModel. A null argument gives all
     * defaults, and any exception leaves whatever was set before it.
     */
    public WeatherUIModel getWeatherModel(ZipCodeUIModel weatherCityModel) {
        WeatherUIModel weatherUIModel = new WeatherUIModel();
        if (weatherCityModel == null) {
            return weatherUIModel;
        }
        WeatherModel weatherModel = weatherCityModel.getWeatherModel();
        try {
            weatherUIModel.currentLocation = weatherCityModel.isMyCurrentLocation();
            if (weatherModel != null) {
                WeatherCurrentModel currentConditionModel = weatherModel.getCurrentModel();
                if (currentConditionModel != null) {
                    weatherUIModel.dew_point = currentConditionModel.getDewPt();
                    // The response time is in epoch seconds.
                    weatherUIModel.updated = convertEpochTime(currentConditionModel.getValidTimeGmt());
                    weatherUIModel.feels_like = currentConditionModel.getFeelsLike();
                    weatherUIModel.precipitation = currentConditionModel.getPrecipTotal();
                    weatherUIModel.pressure = currentConditionModel.getPressure();
                    weatherUIModel.sky = currentConditionModel.getWxPhrase();
                    weatherUIModel.date = getCurrentDate();
                    weatherUIModel.visibility = currentConditionModel.getVis();
                    weatherUIModel.humidity = currentConditionModel.getRh();
                    weatherUIModel.icon_code = currentConditionModel.getWxIcon();
                    // The speed is rounded and labelled in MPH, and the direction is appended only
                    // when the whole-number part is positive. So 12.6 gives "13 MPH" plus the
                    // cardinal, while 0.6 gives "1 MPH" with no direction.
                    if(currentConditionModel.getWspd() != null) {
                        try {
                            if (currentConditionModel.getWspd().intValue() > 0) {
                                weatherUIModel.wind = Math.round(currentConditionModel.getWspd().floatValue()) + " MPH " + currentConditionModel.getWdirCardinal();
                            } else {
                                weatherUIModel.wind = Math.round(currentConditionModel.getWspd().floatValue()) + " MPH";
                            }
                        } catch(Exception e) {
                            //Empty
                        }
                    }
                }
                if (weatherCityModel.getWeatherCityModel() != null) {
                    weatherUIModel.zipCode = weatherCityModel.getWeatherCityModel().getZipCode();
                    String zipcode = weatherCityModel.getWeatherCityModel().getZipCode();
                    // An empty DMA list shows the meteorologist for every zip; otherwise only
                    // listed zips show it.
                    List<String> meteorologistZips = getDMAZipcodes();
                    if (meteorologistZips.isEmpty()) {
                        weatherUIModel.showMeteorologist = true;
                    } else {
                        weatherUIModel.showMeteorologist = meteorologistZips.contains(zipcode);
                    }
                }
                weatherUIModel.temperature = getTemp(weatherModel);
                if (weatherModel.getSevenDayModel() != null) {
                    try {
                        // Only the first entries of the sunrise and sunset lists are used. They go
                        // through formatTime, which adds one day before formatting hour and
                        // minute.
                        weatherUIModel.sunrise = formatTime(weatherModel.getSevenDayModel().getSunriseTimeLocal().get(0));
                        weatherUIModel.sunset = formatTime(weatherModel.getSevenDayModel().getSunsetTimeLocal().get(0));
                    } catch(Exception e) {
                        //Empty
                    }
                }
            }
            // This sits outside the weatherModel check, so a city name is filled in even when no
            // weather has loaded. A null city model throws here and is swallowed.
            weatherUIModel.cityName = weatherCityModel.getWeatherCityModel().getName();
        } catch (Exception e) {
            // Empty
        }
        return weatherUIModel;
    }

    private String convertEpochTime(int epochTime) {

        // The cast to long comes before multiplying, because 1,700,000,000 seconds times 1000
        // would overflow an int.
        java.util.Date time = new java.util.Date((long)epochTime*1000);
        // 12-hour clock with an AM/PM marker, in the default time zone and locale.
        return new SimpleDateFormat("hh:mm aa").format(time);
    }


    private String getCurrentDate() {

        // Abbreviated weekday, two-digit month and unpadded day of month, in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MM/d");
        Calendar calendar = Calendar.getInstance();
        java.util.Date date = calendar.getTime();
        return sdf.format(date);
    }

    /**
     * Holds two label/value rows: row 0 is "Weather" with the first narrative and row 1 is "Sky"
     * with the current phrase. Without primary data all four cells stay null, and a failure midway
     * leaves the later cells null.
     */
    public String[][] getWeatherAdData() {
        String[][] adData = new String[2][2];
        ZipCodeUIModel model = getPrimaryWeatherData();
        if (model != null && model.getWeatherModel() != null) {
            try {
                adData[0][0] = "Weather";
                adData[0][1] = model.getWeatherModel().getSevenDayModel().getNarrative().get(0);
                adData[1][0] = "Sky";
                adData[1][1] = model.getWeatherModel().getCurrentModel().getWxPhrase();
            } catch (Exception e) {
                // Empty
            }
        }
        return adData;
    }

    /**
     * Formats the time, shifted forward by one day
     *
     * @return string of the time, or an empty string if it can't be parsed
     */
    private String formatTime(String date) {
        // The input pattern's Z expects a numeric offset such as -0500; unparseable input gives
        // "".
        String ret = "";
        Calendar cal = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        java.util.Date d;
        try {
            d = formatter.parse(date);
            cal.setTime(d);
            cal.add(Calendar.DATE, 1);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            ret = sdf.format(cal.getTime());
        } catch (ParseException e) {
            // Empty
        }
        return ret;
    }

    /**
     * Formats the date
     *
     * @return string of this date
     */
    private String formatDate(String date) {
        String ret = "";
        Calendar cal = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        java.util.Date d;
        try {
            d = formatter.parse(date);
            cal.setTime(d);
            // Adding zero days leaves the parsed date as it is, so it is formatted unchanged as
            // MMM dd, yyyy.
            cal.add(Calendar.DATE, 0);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            ret = sdf.format(cal.getTime());
        } catch (ParseException e) {
            // Empty
        }
        return ret;
    }

    /**
     * Retrieves the extended weather forecast
     * @return an array list of weather items for days 1 - 7
     */
    public ArrayList<WeatherItem> getExtendedForecast() {

        ArrayList<WeatherItem> results = new ArrayList<>(7);

        // The refresh is asynchronous, so its results are not yet available to the lines below.
        if (zipCodeList == null || zipCodeList.isEmpty()) {
            refreshWeatherModels();
        }

        ZipCodeUIModel cityModel = getPrimaryWeatherData();
        if (cityModel == null) {
            return results;
        }
        if (cityModel.getWeatherCityModel() == null || cityModel.getWeatherModel().getSevenDayModel() == null) {
            return results;
        }

        WeatherSevenDayModel dayModel = cityModel.getWeatherModel().getSevenDayModel();
        // Always produces seven items. Each field is read separately, so a short or missing list
        // leaves only that field unset.
        for (int i = 0; i < 7; i++) {
            WeatherItem item = new WeatherItem();
            try {
                item.high_temp = Integer.toString(dayModel.getTemperatureMax().get(i));
            } catch(Exception e) {
                // Empty
            }
            try {
                item.low_temp = Integer.toString(dayModel.getTemperatureMin().get(i));
            }catch(Exception e) {
                // Empty
            }
            try {
                // Icons are read from every second entry of the first daypart, so day 3 uses index
                // 6. If day 0 has none, the current-conditions icon is used instead.
                item.icon_code = Integer.toString(dayModel.getDaypart().get(0).getIconCode().get(i * 2));
            } catch(Exception e) {
                if (i == 0) {
                    try {
                        item.icon_code = Integer.toString(cityModel.getWeatherModel().getCurrentModel().getWxIcon());
                    } catch (Exception e1) {
                        // Empty
                    }
                }
            }
            try {
                item.day = dayModel.getDayOfWeek().get(i);
            } catch(Exception e) {
                // Empty
            }
            try {
                item.date = formatDate(dayModel.getValidTimeLocal().get(i));
            } catch(Exception e) {
                // Empty
            }
            try {
                item.text = dayModel.getNarrative().get(i);
            } catch(Exception e) {
                // Empty
            }
            results.add(item);
        }
        return results;
    }

    public ZipCodeUIModel getCurrentLocationModel() {
        return currentLocationModel;
    }

    /**
     * Safely retrieves the icon for the current model, this is used in the header
     * @return int icon_code used for locating the asset
     */
    public int getCurrentIcon() {
        // -1 marks that no primary weather or icon is available.
        ZipCodeUIModel mModel = getPrimaryWeatherData();
        if (mModel != null && mModel.getWeatherModel() != null) {
            try {
                return mModel.getWeatherModel().getCurrentModel().getWxIcon();
            } catch (Exception e) {
                return -1;
            }
        }

        return -1;
    }

    /**
     * Safely retrieves the drawable for the icon
     * @param activity activity used to look up the drawable
     * @return Drawable
     */
    public Drawable getCurrentIconDrawable(Activity activity) {
        // -1 is the no-icon marker from getCurrentIcon.
        if (activity != null && getCurrentIcon() != -1) {
            return getWeatherIcon(activity, getCurrentIcon());
        }
        return null;
    }

    /**
     * Safely retrieves the current temperature from the weather current model
     * @return int temperature
     */
    public int getCurrentTemp() {
        ZipCodeUIModel mModel = getPrimaryWeatherData();
        if (mModel != null && mModel.getWeatherModel() != null) {

            try {
                // Rounded the same way as getTemp. 0 is also what callers get when no data is
                // available.
                return Math.round(mModel.getWeatherModel().getCurrentModel().getTemp().floatValue());
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Refreshes the weather data when it is older than the refresh rate or not loaded yet.
     */
    public void shouldUpdateWeather() {

        // Check our time quantifier to prevent unnecessary refreshes
        long timeDiff = System.currentTimeMillis() - lastUpdated;
        // Whole elapsed minutes must exceed 29, so at 29 minutes 59 seconds nothing happens and at
        // 30 minutes a refresh starts. With lastUpdated still 0, the difference is the full clock
        // time, so the first call refreshes.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(timeDiff);
        boolean shouldRefresh = minutes > REFRESH_RATE;
        // An unset or empty map forces a refresh regardless of elapsed time.
        if (shouldRefresh || zipCodeList == null || zipCodeList.isEmpty()) {
            refreshWeatherModels();
        }
    }

    /**
     * Always returns our current location data, if null it gets the 1st location data
     * which in many cases will be identical to the current location data
     * @return ZipCodeUIModel
     */
    private ZipCodeUIModel getPrimaryWeatherData() {
        // Falls back to the first saved location's cached entry and stores it in
        // currentLocationModel. That field may become null if the zip has no entry yet.
        if (currentLocationModel == null || currentLocationModel.getWeatherModel() == null) {
            final List<ZipCodeUIModel> models = ZipCodeManager.getZipCodeList(context);
            if (models != null && !models.isEmpty()) {
                ZipCodeUIModel model = models.get(0);
                currentLocationModel = zipCodeList.get(model.getWeatherCityModel().getZipCode());
            } else {
                return null;
            }
        }
        return currentLocationModel;
    }

    /**
     * Retrieves the icon from the correct drawable.
     * @param activity activity calling in
     * @param icon_code int code value resulting in the image value
     * @return Drawable the final image to be used in header
     */
    public Drawable getWeatherIcon(Activity activity, Integer icon_code) {
        if (icon_code == null) return null;
        Drawable d = null;
        // Codes of 51 and above give null. Other codes map to a drawable named weather_icon_ plus
        // the code, looked up by name in the app package.
        if (activity != null && icon_code < 51) {

            String img_name = "weather_icon_" + icon_code;

            int resid = activity.getResources().getIdentifier(img_name, "drawable",
                    activity.getPackageName());
            d = activity.getResources().getDrawable(resid);
        }
        return d;
    }

    public List<String> getDMAZipcodes() {
        // Never returns null, because a missing list becomes a new empty list.
        List<String> dma_zipcodes = ConfigurationManager.getInstance().getWeatherCitiesModel().getDma_zipcodes();
        if(dma_zipcodes == null) {
            return new ArrayList<String>();
        }
        return dma_zipcodes;
    }

    public List<String> getDefaultCityZipcodes() {
        // One zip per configured city, in config order, or an empty list when no cities are
        // configured.
        List<WeatherCityModel> cities = ConfigurationManager.getInstance().getWeatherCitiesModel().getCities();
        List<String> zipcodes = new ArrayList<>();
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                String zipCode = cities.get(i).getZipCode();
                zipcodes.add(zipCode);
            }
        }
        return zipcodes;
    }
}
