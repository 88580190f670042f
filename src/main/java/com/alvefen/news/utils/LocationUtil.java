package com.alvefen.news.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.provider.Settings;
import android.util.Log;

import com.alvefen.cms.entity.weather.WeatherCityModel;
import com.alvefen.news.R;
import com.alvefen.news.events.AddCityEvent;
import com.alvefen.news.events.NewCitiesEvent;
import com.alvefen.news.manager.geocoding.GeocodingManager;
import com.alvefen.news.ui.settings.city.ZipCodeUIModel;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Utility helper methods for handling location services
 */
public class LocationUtil {

    private static final String TAG = LocationUtil.class.getSimpleName();
    private static LocationUtil instance;
    private Geocoder geocoder;

    /**
     * Weather locations matched by the last prediction lookup.
     */
    private List<WeatherCityModel> cityItems = new ArrayList<>();

    private Context context;

    private Pattern pattern;

    /**
     * Retrieves an Instance of this Utility method to use useful methods
     * @return singleton instance of this class
     */
    public static LocationUtil getInstance(Context context) {
        // The context from the first call is kept, and contexts passed later are ignored. A null
        // context leaves geocoder, geoManager and pattern unset.
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    private LocationUtil(Context context) {
        if(context == null) return;

        geocoder = new Geocoder( context, Locale.getDefault());
        geoManager = GeocodingManager.getInstance( context );
        geoManager.getLocationAsync();

        // Five digits, optionally followed by a dash and four more. "53202" and "53202-1234"
        // match; "5320" does not.
        pattern = Pattern.compile("^[0-9]{5}(?:-[0-9]{4})?$");

        this.context = context;
    }

    public void refresh() {
        if (this.context == null ) return;

        geoManager = GeocodingManager.getInstance( context );
        geoManager.getLocationAsync();

    }

    public LatLng getUserLocation() {
        if ( geoManager != null ) {
            return geoManager.getLastLocationLatLng();
        }
        return null;
    }

    public Location getLocation() {
        Location location = null;

        if ( geoManager != null ) {
            location = geoManager.getLastLocation();
        }
        // With no known fix, this falls back to the coordinates in the city_lat and city_lon
        // resources.
        if(location == null && this.context != null) {
            location = new Location("");
            location.setLatitude(Double.valueOf(context.getResources().getString(R.string.city_lat)));
            location.setLongitude(Double.valueOf(context.getResources().getString(R.string.city_lon)));
        }

        return location;

    }


    private String userZipCode;
    private GeocodingManager geoManager;


    /**
     * Retrieves the network location using the Geocoder class and broadcasts if a location is found
     */
    public void getUserLocationCity() {
        Location location = geoManager.getLastLocation();

        // A latitude of exactly 0 is treated as having no fix.
        if ( location != null && location.getLatitude() != 0 && location != null ) {
            try {
                List<Address> a = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (a.size() > 0) {
                    String code = a.get(0).getPostalCode();
                    String city = cleanCity(a.get(0), code);
                    WeatherCityModel item = new WeatherCityModel();
                    item.setName(city);
                    item.setZipCode(code);
                    ZipCodeUIModel model = new ZipCodeUIModel();
                    model.setWeatherCityModel(item);
                    // An AddCityEvent is posted only when geocoding returns an address. Any
                    // exception ends the call silently, with nothing posted.
                    EventBus.getDefault().post(new AddCityEvent(model));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Retrieves the zip code from the geocoder class
     * @return The user device zipcode
     */
    public String getZipCode() {
        String zipCode = "";
        Location location = geoManager.getLastLocation();

        if ( location != null && location.getLatitude() != 0 && location != null )
        {
            try {
                List<Address> addr = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if ( addr.size() > 0) {
                    zipCode = addr.get(0).getPostalCode();
                }
            } catch (Exception e) {
            }
        }
        // getPostalCode can return null, so the result is never null. It is "" when nothing is
        // found.
        if ( zipCode == null) {
            zipCode = "";
        }
        return zipCode;
    }

    /**
     * Uses the Geocoder to retrieve the city and state of a given location
     * @param zipCode zip code of the location
     * @return City and state of the location <City>, <State> i.e. milwaukee,wisconsin
     */
    public String getCity(String zipCode) {
        try {
            int a = Integer.parseInt(zipCode);
            // Numeric input inside these exclusive ranges returns "" without geocoding.
            // Non-numeric input fails to parse and skips this check. "00601" parses to 601.
            if ( (a > 600 && a < 799 ) || (a > 900 && a < 999 )) {
                return "";
            }
        }
        catch ( Exception e) {}

        List<Address> addresses = null;
        Address address = null;

        try {
            addresses = geocoder.getFromLocationName(zipCode, 1);
            if(addresses != null && !addresses.isEmpty()){
                address = addresses.get(0);

                return cleanCity(address, zipCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Given an address java object, parses the object and returns a clean City, State string representation
     * @param address The Address object returned by the Geocoder
     * @param zipCode zip code of the results
     * @return Clean City, State string
     */
    private String cleanCity(Address address, String zipCode) {
        String fullAddress = address.getAddressLine(0);
        if ( fullAddress == null || fullAddress.isEmpty()) {
            return "";
        }

        // Example: line "Milwaukee, WI 53202, USA" with zip "53202" and locality "Milwaukee" gives
        // start 14 and loc 0. substring(0, 14) trims to "Milwaukee, WI".
        int start = fullAddress.indexOf(zipCode);

        if ( start == -1) {
            // If the zip is not in the address line, the whole line is returned unchanged.
            return fullAddress;
        }
        int loc = 0;
        if ( address.getLocality() != null && !address.getLocality().isEmpty() ) {
            loc = fullAddress.indexOf(address.getLocality());
        }

        // If the locality is not found, the text is taken from the start of the line.
        if (loc == - 1) {
            loc = 0;
        }

        int end = start >= fullAddress.length() ? fullAddress.length() - 1 : start;
        String city = fullAddress.substring(loc, end);

        return city.trim();
    }

    /**
     * Using the Geocoder, return the state in a string format
     * @param zipCode zip code location
     * @return Full state name i.e. Wisconsin, Illinois, Minnesota
     */
    public String getState(String zipCode) {
        String city = getCity(zipCode);

        // Expects the "City, ST" form from getCity, so "Milwaukee, WI" gives "WI". It returns null
        // when there is no ", " part.
        String[] parts = city.split(", ");

        if ( parts != null && parts.length > 1)
            return parts[1];

        return null;
    }

    public String getZipCode(String zipCode) {
        List<Address> addresses = null;
        Address address = null;

        try {
            addresses = geocoder.getFromLocationName(zipCode, 1);
            if(addresses != null && !addresses.isEmpty()){
                address = addresses.get(0);
                if ( address != null)   {
                    // The zip is looked up by name, then its coordinates are reverse-geocoded. The
                    // result is that address's postal code, which may be null. It is "" when
                    // either lookup finds nothing or throws IOException.
                    addresses = geocoder.getFromLocation(address.getLatitude(), address.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        return addresses.get(0).getPostalCode();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Looks up the zip code of a city in the bundled city list
     * @param context context used to open the city list
     * @param city chosen city name
     * @return zip code of the city, or null if none matches
     */
    public String getZipCodeDB(Context context, String city) {
        Log.d(TAG, "CHOSEN ZIP: " + city);
        InputStream inputStream = context.getResources().openRawResource(R.raw.uscities);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        List<String> tempSeperated = new ArrayList<String>();

        String line = null;

        try {
            line = reader.readLine();

            while (line != null) {
                String temp2 = line.split("\\|")[0];
                // The chosen "City - ST" is normalised to "city:st" without commas. It is compared
                // with the line's first pipe field, lowercased and without commas. The first
                // space-separated token of the second field is returned, so "Springfield:IL|62701
                // 62702" gives "62701".
                String compare = city.toLowerCase().replace(" - ", ":").replace(",", "");

                if (compare.equals(temp2.toLowerCase().replace(",", ""))) {
                    return line.split("\\|")[1].split(" ")[0];
                }

                line = reader.readLine();
            }

        } catch (Exception e) {
            // A read error, or a line without a second field, returns null just as no match does.
            return null;
        }

        return null;
    }

    /**
     * Given a sorted array of string, find a match for query and return the index of the match
     * @param min The minimum starting index of the array
     * @param max The maximum ending index of the array
     * @param middle The middle of the array i.e. Math.floor((min + max) / 2)
     * @param query The query we want to match on
     * @param list Our list of string sorted by their first 4 characters
     * @return index of the match result
     */
    private int getMatchIndex(int min, int max, int middle, String query, ArrayList<String> list) {
        // Binary search over lines sorted by their lowercased first pipe field. Only the item is
        // lowercased, so the query must already be lowercase. An equal key returns middle.
        String item = list.get(middle).split("\\|")[0].toLowerCase();

        if ( query.compareTo(item) < 0 ) {
            int newMiddle = (min + middle) / 2;

            Log.d(TAG, "matched index1: " + min + " " + newMiddle + " " + middle + " " + item + " " + query);
            return getMatchIndex(min, middle, newMiddle, query, list);
        }

        if ( query.compareTo(item) > 0 ) {
            int newMiddle = (int)Math.ceil((middle + max) / 2.0);
            Log.d(TAG, "matched index2: " + middle + " " + newMiddle + " " + max + " " + item + " " + query);
            return getMatchIndex(middle, max, newMiddle, query, list);
        }

        return middle;
    }

    /**
     * Uses regex to determine whether a String is a valid zip code
     * @param code possible zip code
     * @return if the string provided is a valid zip code
     */
    public boolean validZipCode(String code) {
        boolean isValid = pattern.matcher(code).matches();
        return isValid;
    }

    /**
     * Finds the cities in the bundled city list whose names start with the given text and posts them
     * @param context context used to open the city list
     * @param value text typed so far
     */
    public void getPredictionsDB(Context context, String value) {

        // The same list object is cleared, refilled and posted on each call. Receivers that keep
        // it will see later changes.
        cityItems.clear();

        InputStream inputStream = context.getResources().openRawResource(R.raw.uscities);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));


        String line = null;

        try {
            line = reader.readLine();

            while ( line != null) {
                String temp2 = line.split("\\|")[0].replace(",", "");
                String compare = value.replace(",", "");

                // This is a case-insensitive prefix match with commas removed. An empty value
                // matches every line.
                int thresh = compare.length();

                if (temp2.length() >= thresh) {
                    String prefix = temp2.substring(0, thresh > temp2.length() ? temp2.length() : thresh).toLowerCase();

                    if (compare.toLowerCase().equals(prefix)) {
                        WeatherCityModel model = new WeatherCityModel();

                        // Names containing ":" are shown as "CITY - ST". For example, "mil"
                        // matches "Milwaukee:WI|…" and gives "MILWAUKEE - WI".
                        if (line.contains(":")) {
                            String city = temp2.split(":")[0];
                            String state = temp2.split(":")[1];
                            model.setName(city.toUpperCase() + " - " + state);
                        } else {
                            model.setName(line.split("\\|")[0]);
                        }

                        try {
                            // Names ending in " PR" are left out of the results.
                            if (!model.getName().endsWith(" PR")) {
                                cityItems.add(model);
                            }
                        }
                        catch ( Exception e) {
                            cityItems.add(model);
                        }
                    }
                }

                line = reader.readLine();
            }

        } catch (Exception e) {

        }

        // This posts even after a read error, with whatever matched up to that point.
        EventBus.getDefault().post(new NewCitiesEvent(cityItems));

    }


    /**
     * Convenience when checking if location is enabled
     * @return true if the location services is enabled
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;

        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // A missing setting leaves the mode at 0, which is LOCATION_MODE_OFF, so the result is
        // false.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public String getUserZipCode() {
        return userZipCode;
    }

    public void setUserZipCode(String userZipCode) {
        // Null or empty values are ignored, and the previous zip is kept.
        if (userZipCode == null || userZipCode.isEmpty()) {
            return;
        }

        this.userZipCode = userZipCode;
    }
}
