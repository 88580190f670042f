/*
 * Static helpers that turn raw strings into lowercase analytics values: picking a category from a
 * data source, reformatting a story date, defaulting and normalizing dimensions, page names and
 * titles, splitting slash-delimited paths and joining keyword lists. They keep no state beyond the
 * static constants, and the page-name, title, keyword and path helpers build on DimensionOrEmpty
 * and StringsFromSlashDelimited.
 */
package com.alvefen.news.analytics;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnalyticsString {
    private static String CATEGORY_SEPARATOR = "/";

    public static String CATEGORY_WEATHER = "weather";
    public static String CATEGORY_TRAFFIC = "traffic";

    public static String CATEGORY_PAGENAME_FORMAT = "/app/%s/%s";
    public static String PAGENAME_FORMAT = "/%s/";

    public static String VALUE_UNKNOWN = "unknown";

    public static String CategoryForDatasource(String dataSource) {
        return CategoryForDatasource(dataSource, null);
    }

    /**
     * Matching is a case-insensitive substring test, and weather is checked before traffic, so
     * "Weather-Traffic" gives "weather"; with no match the caller's default, possibly null, is
     * returned.
     */
    public static String CategoryForDatasource(String dataSource, String defaultCategory) {
        String category = defaultCategory;

        if(dataSource != null) {
            dataSource = dataSource.toLowerCase();

            if(dataSource.contains(CATEGORY_WEATHER)) {
                category = CATEGORY_WEATHER;
            }
            else if(dataSource.contains(CATEGORY_TRAFFIC)) {
                category = CATEGORY_TRAFFIC;
            }
        }

        return category;
    }

    public static String DateFromStoryDate(String strStoryDate){
        String strDate= null;
        String inputPattern = "EEE, dd MMM yyyy H:mm:ss ZZZ";

        SimpleDateFormat formatter = new SimpleDateFormat(inputPattern, Locale.ENGLISH);

        if(strStoryDate != null){

            try {
                Date date = formatter.parse(strStoryDate);
                // The output is 14 digits (month, day, year, hour, minute, second) in the device's
                // default time zone; null or unparseable input leaves strDate null.
                SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyHHmmss");
                strDate = sdf.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return strDate;
    }

    public static String DimensionOr(String value, String defaultValue) {
        String dimension = value != null ? value : defaultValue;

        // defaultValue must be non-null whenever value can be null, since the result is
        // lowercased.
        return dimension.toLowerCase();
    }

    public static String DimensionOrEmpty(String value) {
        return DimensionOr(value, "");
    }

    public static String PageNameOrEmpty(String value) {
        String pageName =  DimensionOrEmpty(value);

        // Lowercasing runs first, so "Top Stories_Now" becomes "top-stories-now".
        return pageName.replaceAll("[ _]", "-");
    }

    public static String PageTitleOrEmpty(String value) {
        String pageTitle =  DimensionOrEmpty(value);

        return pageTitle.replaceAll("_", " ");
    }

    public static String StringFromSlashDelimited(String s, int index) {
        String result = null;
        String[] slices = StringsFromSlashDelimited(s);

        // Null is returned when s is null or index is past the last slice.
        if(slices != null && slices.length > index) {
            result = slices[index];
        }

        return result;
    }

    public static String[] StringsFromSlashDelimited(String s) {
        String[] result = null;

        if(s != null) {
            // Only one leading slash is removed, so "/news/local" gives ["news", "local"], while
            // "news//local" keeps an empty middle slice.
            if(s.startsWith(CATEGORY_SEPARATOR)) {
                s = s.replaceFirst(CATEGORY_SEPARATOR,"");
            }

            String[] slices = s.split(CATEGORY_SEPARATOR);

            if(slices.length >= 1) {
                result = slices;
            }
        }

        return result;
    }

    //helper with utility method for generating string for keywords param in Analytics event
    public static String JoinedForKeywordsFromList(List<String> words) {
        String result = null;

        if(words != null) {
            // convert strings in keywords list to comma separated string of elements
            String delimiter = ",";
            // Elements are joined with a bare comma and lowercased, so ["Fire", "Storm"] gives
            // "fire,storm"; a null list gives null.
            String keywords = TextUtils.join(delimiter, words);

            result = DimensionOrEmpty(keywords);
        }

        return result;
    }
}
