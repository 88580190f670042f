/*
 * Stateless string formatters that turn section labels, titles, categories, dates and tags into
 * the lower-case, dash-separated forms used in analytics values. Most treat null or empty input by
 * returning an empty string; toLowerCase, formatC13V13 and the two replaceSpace helpers return
 * null for null. formatCdValue joins formatAnalyticsCategory and formatAnalyticsTitle, and
 * formatPageTitle relies on replaceSpaceWithDash.
 */
package com.alvefen.news.analytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AnalyticsHelper {

    public static String getKeywords(List<String> aSectionLabels) {
        if (aSectionLabels != null && !aSectionLabels.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < aSectionLabels.size(); i++) {
                // ["News", "Weather"] becomes "news,weather", with a comma only between items.
                sb.append(aSectionLabels.get(i).toLowerCase());
                if (i < aSectionLabels.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return "";
    }

    public static String getKeywords(String aNoAdTargeting) {
        if (aNoAdTargeting != null && !aNoAdTargeting.isEmpty()) {
            // " Local News " becomes "local,news"; two spaces in a row give an empty field, as in
            // "a,,b".
            return aNoAdTargeting.trim().toLowerCase().replace(" ", ",");
        } else {
            return "";
        }
    }

    public static String formatAnalyticsSection(String section) {
        // The section must not be null, or toLowerCase throws.
        return section.toLowerCase() + " index";
    }

    public static String formatAnalyticsTitle(String aTitle) {
        if (aTitle != null) {
            // Unlike the version in Utils, "/" is kept, so "Top Stories/Sports" becomes
            // "top-stories/sports".
            return aTitle.toLowerCase()
                    .replaceAll("\\s", "-")
                    .replaceAll("_", "-")
                    .replaceAll("[^a-z0-9-/]", "");
        }
        return "";
    }

    public static String formatCdValue(String aCategory, String aTitle) {
        String category = "";
        category = AnalyticsHelper.formatAnalyticsCategory(aCategory);
        // Strips one leading slash so the result has a single "/" after "/app".
        category = category.startsWith("/") ? category.replaceFirst("/", "") : category;
        // Category "Local_News" and title "Big Game" give "/app/local-news/big-game"; a null or
        // empty category gives "/app/" followed by the title.
        return "/app/" + category + AnalyticsHelper.formatAnalyticsTitle(aTitle);

    }

    public static String formatAnalyticsCategory(String aCategory) {
        String formattedCategory = "";
        if (aCategory != null && !aCategory.isEmpty()) {
            formattedCategory = aCategory.toLowerCase().replaceAll("_", "-").replaceAll(" ", "-");
            // The trailing slash is added only for a non-empty category, so an empty one adds
            // nothing to the path.
            return formattedCategory + "/";
        }
        return formattedCategory;
    }

    public static String toLowerCase(String aWord) {
        if (aWord != null) {
            return aWord.toLowerCase();
        }
        return aWord;
    }


    public static String formatC13V13(String aString) {
        if (aString != null) {
            return aString.replaceAll("-", " ");
        }
        return aString;
    }


    public static String replaceSpaceWithDash(String aWord) {
        if (aWord != null) {
            return aWord.replace(" ", "-");
        }
        return aWord;
    }


    public static String replaceSpaceWithUnderscore(String aWord) {
        if (aWord != null) {
            return aWord.replace(" ", "_");
        }
        return aWord;
    }

    public static String formatElValue(String aWord) {
        String formattedWord = "";
        if (aWord != null && !aWord.isEmpty()) {
            // "Breaking-News" becomes "breaking news"; null or empty gives "".
            formattedWord = aWord.toLowerCase().replace("-", " ");
        }

        return formattedWord;
    }


    public static String formatPageTitle(String aPageTitle, String aPageSection) {
        if (aPageSection == null || aPageSection.isEmpty()) {
            aPageSection = "uncategorized";
        }

        // Section "Sports" and title "Big Game!" give "/app/sports/big-game" once lower-cased,
        // with spaces turned into dashes and "!" dropped.
        String pageTitle = "/app/" + aPageSection + "/" + aPageTitle;

        // Spaces already became dashes before the filter, so only other whitespace such as tabs
        // survives it.
        String formattedTitle = replaceSpaceWithDash(pageTitle.toLowerCase()).replaceAll("[^a-zA-Z0-9\\s-/]", "");
        // Collapses double slashes, as when the title starts with "/" or the section ends with
        // one.
        formattedTitle = formattedTitle.replace("//", "/");


        if (formattedTitle.endsWith("/")) {
            // An empty title leaves "/app/sports/", which is trimmed to "/app/sports".
            formattedTitle = formattedTitle.substring(0, formattedTitle.length() - 1);
            return formattedTitle;
        } else {
            return formattedTitle;
        }

    }

    public static String formatDataAnalytics(String aPubDate) {
        if (aPubDate == null || aPubDate.isEmpty()) {
            return "";
        }
        String pDateFormat = "EEE, d MMM yyyy HH:mm:ss Z";
        // Parses day, date, time and numeric zone in English; a parse failure or null result gives
        // "".
        SimpleDateFormat df = new SimpleDateFormat(pDateFormat, Locale.ENGLISH);
        Date pubDate;
        try {
            pubDate = df.parse(aPubDate);
            if (pubDate == null) {
                return "";
            }
        } catch (Exception e) {
            return "";
        }

        // Re-formats as a 14-digit year-to-second stamp in the device's default time zone.
        SimpleDateFormat gaiDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return gaiDateFormat.format(pubDate);
    }

    public static String formatFTLTags(String aTags) {
        if (aTags == null || aTags.isEmpty()) {
            return "";
        }
        // Removes every "ftl-" and joins words with dashes, so "ftl-weather ftl-traffic" becomes
        // "weather-traffic".
        aTags = aTags.replace("ftl-", "").replace(" ", "-");

        return aTags;
    }
}
