/*
 * Stores the location list as Gson JSON in the default SharedPreferences, together with a "seen
 * last add" flag and the index of the last added city. When no list is stored yet, a default is
 * built: a main-location entry from the device's zip code, then the station cities from
 * ConfigurationManager. When loading stored JSON, the main-location entry is refreshed with the
 * current zip code. Every write uses commit(), so it finishes before the call returns.
 */
package com.alvefen.news.ui.settings.city;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alvefen.cms.entity.weather.WeatherCityModel;
import com.alvefen.cms.service.ConfigurationManager;
import com.alvefen.news.utils.LocationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ZipCodeManager {
    private final static String ZIPCODE_LIST_KEY = "city_zipcode_list";
    private final static String SEEN_LAST_ADD_KEY = "seenlast_add_key";
    private final static String LAST_ADD_INDEX = "last_add_index";

    /**
     * Scans the whole list using ZipCodeUIModel.equals and returns true if any entry matches.
     */
    public static boolean listContains(ZipCodeUIModel mod, List<ZipCodeUIModel> items) {
        boolean result = false;
        for (int i = 0; i < items.size(); i++) {
            if (mod.equals(items.get(i))) {
                result = true;
            }
        }
        return result;
    }

    public static List<ZipCodeUIModel> getZipCodeList(Context context) {
        String stringList = PreferenceManager.getDefaultSharedPreferences(context).getString(ZIPCODE_LIST_KEY, null);
        if (stringList == null) {
            List<WeatherCityModel> items = ConfigurationManager.getInstance().getWeatherCitiesModel().getCities();
            List<ZipCodeUIModel> result = new ArrayList<>();


            //show current position

            String zipCode;

            zipCode = LocationUtil.getInstance(context).getZipCode();
            // An empty detected zip code falls back to the user's zip code.
            if (zipCode == null || zipCode.isEmpty()) {
                zipCode = LocationUtil.getInstance(context).getUserZipCode();
            }

            WeatherCityModel model = new WeatherCityModel();
            ZipCodeUIModel zipCodeModel = new ZipCodeUIModel();
            if (zipCode!= null && !zipCode.isEmpty()) {
                String cityName = LocationUtil.getInstance(context).getCity(zipCode);
                model.setZipCode(zipCode);
                model.setName(cityName);
                zipCodeModel.setWeatherCityModel(model);
                zipCodeModel.setMainLocation(true);
                zipCodeModel.setMyCurrentLocation(true);
                result.add(zipCodeModel);
            } else {
                zipCodeModel.setWeatherCityModel(model);
                zipCodeModel.setMainLocation(true);
                zipCodeModel.isHidden = true;
            }

            for (int i = 0; i < items.size(); i++) {
                ZipCodeUIModel zcModel = new ZipCodeUIModel();
                String myZipCode = items.get(i).getZipCode();
                String cityName1 = LocationUtil.getInstance(context).getCity(myZipCode);
                // A station city keeps its configured name unless LocationUtil returns a non-empty
                // one.
                if (cityName1!= null && !cityName1.isEmpty()) {
                    items.get(i).setName(cityName1);
                }
                zcModel.setWeatherCityModel(items.get(i));
                zcModel.setMainLocation(false);
                zcModel.setMyCurrentLocation(false);
                zcModel.isStationCity = true;
                result.add(zcModel);
            }

            return result;
        } else {
            // TypeToken keeps the generic element type, which erasure would otherwise lose, so
            // Gson builds ZipCodeUIModel items.
            Type type = new TypeToken<List<ZipCodeUIModel>>() {
            }.getType();

            List<ZipCodeUIModel> list = new Gson().fromJson(stringList, type);
            // The loop guards against Gson returning null. A null list is returned unchanged.
            for (int i=0; list != null && i < list.size();i++) {
                ZipCodeUIModel item = list.get(i);
                // Only getZipCode is consulted here, with no fallback to the user zip code.
                // Without it the main entry is hidden rather than removed.
                if (item.isMainLocation()) {

                    String zipCode = LocationUtil.getInstance(context).getZipCode();
                    if (zipCode!= null && !zipCode.isEmpty()) {
                        String cityName1 = LocationUtil.getInstance(context).getCity(zipCode);
                        item.getWeatherCityModel().setZipCode(zipCode);
                        item.getWeatherCityModel().setName(cityName1);
                        item.isHidden = false;
                    }
                    else {
                        item.isHidden = true;
                    }
                }
            }
            return list;
        }
    }

    public static void setHasSeenLastAdd(Context context, boolean hasSeenLastAdd) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SEEN_LAST_ADD_KEY, hasSeenLastAdd).commit();
    }

    public static boolean hasSeenLastAdd(Context context) {
        // Defaults to true, so index adjustments elsewhere are skipped until an add stores false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SEEN_LAST_ADD_KEY, true);
    }

    public static void setLastAddIndex(Context context, int index) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(LAST_ADD_INDEX, index).commit();
    }

    public static int getLastAddIndex(Context context) {
        // The default is the last position of the list. The list is loaded on every call, because
        // Java evaluates the default argument even when a stored index exists.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(LAST_ADD_INDEX, getZipCodeList(context).size() - 1);
    }

    public static void saveZipCodeList(Context context, List<ZipCodeUIModel> items) {
        String list = new Gson().toJson(items);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(ZIPCODE_LIST_KEY, list).commit();
    }

    /**
     * Returns the city models in stored order, including hidden entries.
     */
    public static List<WeatherCityModel> getCities(Context context) {
        List<ZipCodeUIModel> zipCityModels = getZipCodeList(context);
        List<WeatherCityModel> cities = new ArrayList<>();
        for (int i = 0; i < zipCityModels.size(); i++) {
            cities.add(zipCityModels.get(i).getWeatherCityModel());
        }
        return cities;
    }
}
